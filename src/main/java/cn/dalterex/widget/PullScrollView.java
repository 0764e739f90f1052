/*
 * ScrollView whose first child, and an optional header image by a smaller share, is dragged down
 * when a drag starts above the pullZone line and its distance reaches the scroll offset; on
 * release both spring back with 200 ms translate animations. ACTION_DOWN records the start point
 * and header bounds, ACTION_MOVE passes the drag distance to updatePull, and ACTION_UP restores
 * the saved layouts. While pulling, consumeTouch keeps events from ScrollView's own scrolling. The
 * direction of the first movement stays latched in state until the scroll position returns to 0.
 */
package cn.dalterex.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ScrollView;

/**
 * 可以继续扩散的ScrollView
 */
public class PullScrollView extends ScrollView {
	// 拉动区域
	public static int pullZone;

	// 头部的View;
	private ImageView headerView;

	// 内容的Rect
	private Rect contentRect = new Rect();

	// 手指按下的Y方向
	private float startY;
	// 头部原始的高度
	private int headerOriginTop, headerOriginBottom;
	// 头部当前的高度
	private int headerTop, headerBottom;
	// 头部这里的高度
	private int headerHeight;

	// 是否消耗掉当前的触摸事件
	private boolean consumeTouch = false;
	// 是否开始拉动
	private boolean pulling = false;
	// 事件是否在拉动区域
	private boolean inPullZone = false;

	// 拉动方向
	private ScrollDirection state = ScrollDirection.NORMAL;

	// 内容的View
	private View contentView;

	public PullScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	// 更新拉动的距离
	private void updatePull(float moveY) {
		// The first non-zero move latches the direction; a later move the other way does not
		// change it until state is reset to NORMAL.
		if (moveY < 0 && state == ScrollDirection.NORMAL) {
			state = ScrollDirection.UP;
		} else if (moveY > 0 && state == ScrollDirection.NORMAL) {
			state = ScrollDirection.DOWN;
		}

		// 向上
		if (state == ScrollDirection.UP) {
			// 对于第一次向上的时候消耗
			if (moveY < 0) {
				moveY = moveY;
			} else {
				moveY = 0;
			}
			// 对于一次触摸事件消耗掉边界写
			pulling = false;
			consumeTouch = false;
		} else if (state == ScrollDirection.DOWN) {
			// Pulling begins once the drag distance reaches the scroll offset, so at scrollY 0 any
			// downward move starts it; it then stays set until ACTION_UP.
			if (getScrollY() <= moveY) {
				consumeTouch = true;
				pulling = true;
			}
			// An upward move after the pull has started clamps to 0, so the content returns to its
			// rest position rather than rising above it.
			if (moveY < 0) {
				moveY = 0;
			}
		}

		if (pulling) {
			// The content's resting bounds are captured on the first pulling move and kept until
			// ACTION_UP empties the rect.
			if (contentRect.isEmpty()) {
				contentRect.set(contentView.getLeft(), contentView.getTop(),
						contentView.getRight(), contentView.getBottom());
			}

			// The header moves by about a sixth of the finger distance (0.5 * 0.33) and the
			// content by a third: a 300 px drag moves the header about 49 px and the content 99
			// px.
			float newMoveY = 0.5f * (moveY) * 0.33f;
			headerTop = (int) (headerOriginTop + newMoveY);
			headerBottom = (int) (headerOriginBottom + newMoveY);
			if (headerView != null) {
				headerView.layout(headerView.getLeft(), headerTop,
						headerView.getRight(), headerBottom);
			}
			float yyd = moveY * 0.33f;
			// The content's top is capped at headerBottom - headerHeight by trimming the overshoot
			// from yyd.
			int maxHeight = headerBottom - headerHeight;
			if (contentRect.top + yyd > maxHeight) {
				float xx = contentRect.top + yyd - maxHeight;
				yyd -= xx;
			}
			contentView.layout(contentRect.left,
					(int) (contentRect.top + yyd), contentRect.right,
					(int) (contentRect.bottom + yyd));
		}
	}

	@Override
	protected void onFinishInflate() {
		if (getChildCount() > 0) {
			contentView = getChildAt(0);
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (getScrollY() == 0) {
			state = ScrollDirection.NORMAL;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (contentView != null) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				startY = ev.getY();
				if (headerView != null) {
					headerTop = headerOriginTop = headerView.getTop();
					headerBottom = headerOriginBottom = headerView.getBottom();
				}
				// Only gestures that go down above y = pullZone, in view coordinates, pass their
				// real distance to updatePull.
				if (ev.getY() < pullZone) {
					inPullZone = true;
				} else {
					inPullZone = false;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				float moveY = ev.getY() - startY;
				if (inPullZone) {
					updatePull(moveY);
				} else {
					updatePull(0);
				}
				break;
			case MotionEvent.ACTION_UP:
				if (!contentRect.isEmpty() && pulling) {
					// The header layout snaps back at once while its animation starts offset by
					// the pulled distance and runs to 0, so it appears to slide back up.
					TranslateAnimation animation = new TranslateAnimation(0, 0,
							Math.abs(headerOriginTop - headerTop), 0);
					animation.setDuration(200);
					if (headerView != null) {
						headerView.startAnimation(animation);
						headerView.layout(headerView.getLeft(), headerOriginTop,
								headerView.getRight(), headerOriginBottom);
					}

					TranslateAnimation translateAnimation = new TranslateAnimation(
							0, 0, contentView.getTop(), contentRect.top);
					translateAnimation.setDuration(200);
					contentView.startAnimation(translateAnimation);
					contentView.layout(contentRect.left, contentRect.top,
							contentRect.right, contentRect.bottom);
					// Emptying the rect makes the next pull capture fresh resting bounds.
					contentRect.setEmpty();
				}

				if (getScrollY() == 0) {
					state = ScrollDirection.NORMAL;
				}

				pulling = false;
				consumeTouch = false;
				inPullZone = false;
				break;
			}
		}

		// While a pull consumes the gesture, ScrollView never sees the events and so does not
		// scroll at the same time.
		if (!consumeTouch) {
			return super.onTouchEvent(ev);
		} else {
			return true;
		}
	}
}
