/*
 * Lets the user pan an ImageView with one finger and pinch-zoom it with two, by moving the view's
 * own frame through layout and setFrame. setListener, setScreenWidth, setScreenHeight and
 * setImageBitmap must come before touches: onTouchEvent calls the listener without a null check,
 * and the bounds and zoom limits come from those values. A pinch resizes the frame and updates
 * mFitWidth and mFitHeight. A drag moves the frame only along an axis it fully covers, clamped so
 * that no screen edge shows a gap. When shrinking leaves neither axis covered, the next pointer-up
 * runs an EdgeSnapTask with the current bounds.
 */
package cn.dalterex.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * An image view that can be dragged and pinch-zoomed within the screen bounds.
 */
public class DragImageView extends ImageView {

	/**
	 * NONE, DRAG after the first finger, and ZOOM once exactly two fingers are down.
	 */
	private DragMode mMode = DragMode.NONE;
	private int mScreenWidth;
	private int mScreenHeight;
	/**
	 * -1 marks that no layout has been recorded; onLayout stores only the first bounds.
	 */
	int mInitTop = -1;
	int mInitRight = -1;
	int mInitBottom = -1;
	int mInitLeft = -1;
	private int mBitmapWidth;
	private int mLastRawX;
	private int mLastRawY;
	private int mStartX;
	private int mStartY;
	private int mMaxWidth;
	private int mMinWidth;
	private float mOldDistance;
	private float mNewDistance;
	private float mScale;
	private int mFrameTop;
	private int mFrameRight;
	private int mFrameBottom;
	private int mFrameLeft;
	private EdgeSnapTask mSnapTask;
	/**
	 * True while the frame spans the whole screen height; vertical dragging happens only then.
	 */
	private boolean mFitHeight = false;
	private boolean mFitWidth = false;
	private TouchListener mListener;
	/**
	 * Set when a shrink step leaves the frame covering neither axis, and consumed on the next
	 * pointer-up.
	 */
	private boolean mNeedsSnap = false;

	Activity mActivity;

	public DragImageView(Context context) {
		super(context);
	}

	public DragImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Determine the space between the first two fingers
	 */
	private static float getSpacing(MotionEvent event) {
		// Distance between pointers 0 and 1, so it needs two pointers; (0,0) and (30,40) give 50.
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return FloatMath.sqrt(x * x + y * y);
	}

	public final void setScreenWidth(int screenWidth) {
		mScreenWidth = screenWidth;
	}
	
	public final void setActivity(Activity activity) {
		mActivity = activity;
	}
	
	public final void setListener(TouchListener listener) {
		mListener = listener;
	}
	
	public final void setScreenHeight(int screenHeight) {
		mScreenHeight = screenHeight;
	}

	@Override
	protected boolean setFrame(int l, int t, int r, int b) {
		return super.setFrame(l, t, r, b);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (mInitTop == -1) {
			mInitTop = top;
			mInitLeft = left;
			mInitBottom = bottom;
			mInitRight = right;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int pointerCount = event.getPointerCount();
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			// Called without a null check, so setListener must come before the first touch.
			mListener.onTouchAction(MotionEvent.ACTION_DOWN, pointerCount);
			mMode = DragMode.DRAG;
			mLastRawX = (int) event.getRawX();
			mLastRawY = (int) event.getRawY();
			// The grab offset inside the view; mStartY is derived from raw y minus the view's top.
			mStartX = (int) event.getX();
			mStartY = mLastRawY - getTop();
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			mListener.onTouchAction(MotionEvent.ACTION_POINTER_DOWN, pointerCount);
			if (event.getPointerCount() == 2) {
				mMode = DragMode.ZOOM;
				mOldDistance = getSpacing(event);
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// Any lifted finger ends the gesture, and the remaining finger does not pan until a
			// new down.
			mMode = DragMode.NONE;
			if (mNeedsSnap) {
				// The task gets the screen width and the current size and bounds, and the flag is
				// cleared so it runs once per shrink.
				mSnapTask = new EdgeSnapTask(this, mScreenWidth,
						getWidth(), getHeight());
				mSnapTask.setBounds(getLeft(), getTop(), getRight(),
						getBottom());
				mSnapTask.execute();
				mNeedsSnap = false;
			}
			break;
		case MotionEvent.ACTION_UP:
			mListener.onTouchAction(MotionEvent.ACTION_UP, 9);
			mMode = DragMode.NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mMode == DragMode.DRAG) {
				// Places the grab point under the raw position stored by the previous event; the
				// current position is stored afterwards.
				int left = mLastRawX - mStartX;
				int right = mLastRawX + getWidth() - mStartX;
				int top = mLastRawY - mStartY;
				int bottom = mLastRawY - mStartY + getHeight();
				if (mFitWidth) {
					// Clamp example: a view 1440 wide on a 1080 screen with a computed left of 20
					// gets 0..1440, and with a computed right of 1000 gets -360..1080.
					if (left >= 0) {
						right = getWidth();
						left = 0;
					}
					if (right <= mScreenWidth) {
						left = mScreenWidth - getWidth();
						right = mScreenWidth;
					}
				} else {
					// An axis not covering the screen keeps its current position.
					left = getLeft();
					right = getRight();
				}
				if (mFitHeight) {
					if (top >= 0) {
						bottom = getHeight();
						top = 0;
					}
					if (bottom <= mScreenHeight) {
						top = mScreenHeight - getHeight();
						bottom = mScreenHeight;
					}
				} else {
					top = getTop();
					bottom = getBottom();
				}
				if (mFitWidth || mFitHeight) {
					layout(left, top, right, bottom);
				}
				mLastRawX = (int) event.getRawX();
				mLastRawY = (int) event.getRawY();
			} else if (mMode == DragMode.ZOOM) {
				mNewDistance = getSpacing(event);
				// Changes of 5 px or less leave mOldDistance unchanged, so slow pinches build up
				// until they pass the threshold.
				if (Math.abs(mNewDistance - mOldDistance) > 5f) {
					mScale = mNewDistance / mOldDistance;
					float absDiff = Math.abs(1f - mScale);
					// Each side moves by a quarter of the size change; at width 800, a spacing
					// going from 200 to 220 gives scale 1.1 and hWidth 20, so the width becomes
					// 840.
					int hWidth = (int) (getWidth() * absDiff) / 4;
					int hHeight = (int) (getHeight() * absDiff) / 4;
					// Limits are checked against the width before this step, so one step can pass
					// mMaxWidth or mMinWidth.
					if (mScale > 1.0f && getWidth() <= mMaxWidth) {
						mFrameLeft = getLeft() - hWidth;
						mFrameTop = getTop() - hHeight;
						mFrameRight = getRight() + hWidth;
						mFrameBottom = getBottom() + hHeight;
						setFrame(mFrameLeft, mFrameTop, mFrameRight,
								mFrameBottom);
						// An axis counts as fitting once the grown frame reaches past both screen
						// edges on it.
						mFitHeight = (mFrameTop <= 0 && mFrameBottom >= mScreenHeight);
						mFitWidth = (mFrameLeft <= 0 && mFrameRight >= mScreenWidth);
					} else if (mScale < 1.0f
							&& getWidth() >= mMinWidth) {
						mFrameLeft = getLeft() + hWidth;
						mFrameTop = getTop() + hHeight;
						mFrameRight = getRight() - hWidth;
						mFrameBottom = getBottom() - hHeight;
						// While the height is covered, the top is pinned at 0 and the whole
						// 2*hHeight shrink comes off the bottom; a gap below sets the bottom to
						// the screen height and drops the height fit.
						if (mFitHeight && mFrameTop > 0) {
							mFrameTop = 0;
							mFrameBottom = getBottom() - hHeight
									* 2;
							if (mFrameBottom < mScreenHeight) {
								mFrameBottom = mScreenHeight;
								mFitHeight = false;
							}
						}
						// Mirror case: the bottom is pinned at the screen height and the shrink is
						// taken from the top; if the top then drops below 0, it is pinned to 0 and
						// the fit is dropped.
						if (mFitHeight && mFrameBottom < mScreenHeight) {
							mFrameBottom = mScreenHeight;
							mFrameTop = getTop() + hHeight * 2;
							if (mFrameTop > 0) {
								mFrameTop = 0;
								mFitHeight = false;
							}
						}
						// The same pinning on the horizontal axis, against 0 and mScreenWidth.
						if (mFitWidth && mFrameLeft >= 0) {
							mFrameLeft = 0;
							mFrameRight = getRight() - hWidth
									* 2;
							if (mFrameRight <= mScreenWidth) {
								mFrameRight = mScreenWidth;
								mFitWidth = false;
							}
						}
						if (mFitWidth && mFrameRight <= mScreenWidth) {
							mFrameRight = mScreenWidth;
							mFrameLeft = getLeft() + hWidth * 2;
							if (mFrameLeft >= 0) {
								mFrameLeft = 0;
								mFitWidth = false;
							}
						}
						// Both branches apply the frame, but only losing both fits requests a
						// snap.
						if(!mFitWidth && !mFitHeight) {
							setFrame(mFrameLeft, mFrameTop, mFrameRight,
									mFrameBottom);
							mNeedsSnap = true;
						}else{
							setFrame(mFrameLeft, mFrameTop, mFrameRight,
									mFrameBottom);
						}
					}
					mOldDistance = mNewDistance;
				}
			}
			break;
		default:
			return super.onTouchEvent(event);
		}
		return true;
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		mBitmapWidth = bm.getWidth();
		// Zoom limits follow the bitmap: a bitmap 600 px wide allows view widths from 300 to 1800.
		mMaxWidth = mBitmapWidth * 3;
		mMinWidth = mBitmapWidth / 2;
	}
}
