package cn.dalterex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;

/**
 * A horizontal strip of adapter items laid out from the left edge. It scrolls and flings with
 * the finger and reports a tap on an item to its {@link IndexSelectionListener}.
 */
public class MyGallery extends MyAbsSpinner implements GestureDetector.OnGestureListener {
	/** Time in ms a scroll must be idle before it no longer counts as the start of a fling. */
	private static final int SCROLL_TO_FLING_UNCERTAINTY_TIMEOUT = 250;

	/** Duration of a fling or of a scroll back into place, in ms. */
	int mFlingDuration = 400;
	/** Delay in ms before the strip is put back in place after a fling. */
	int mResetDelay = 0;
	/** Adapter position under the finger when it went down, or the child a fling is anchored on. */
	int mFlingAnchor = INVALID_POSITION;
	/** Set when the strip has run out of items, so the running fling ends. */
	boolean mStopFling;

	private int mSpacing = 0;
	private int mItemWidth = 0;
	private int mItemHeight = 0;
	private GestureDetector mGestureDetector;
	private final FlingRunnable mFlingRunnable = new FlingRunnable(this);
	private final GalleryResetRunnable mResetRunnable = new GalleryResetRunnable(this);
	private final GalleryLayoutRunnable mDisableSuppressSelectionChangedRunnable = new GalleryLayoutRunnable(this);
	private boolean mSuppressSelectionChanged;
	private boolean mIsFirstScroll;
	private View mDownTouchView;
	private IndexSelectionListener mIndexSelectionListener;
	private AdapterContextInfo mContextMenuInfo;

	public MyGallery(Context context) {
		this(context, null);
	}

	public MyGallery(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MyGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mGestureDetector = new GestureDetector(context, this);
		// Long press must stay on for onLongPress to open the context menu.
		mGestureDetector.setIsLongpressEnabled(true);
	}

	static void scheduleReset(MyGallery gallery, int delayMs) {
		// Removing first keeps at most one reset pending.
		gallery.removeCallbacks(gallery.mResetRunnable);
		gallery.postDelayed(gallery.mResetRunnable, delayMs);
	}

	static void onFlingStep(MyGallery gallery) {
		gallery.mStopFling = false;
	}

	static void onScrollFinished(MyGallery gallery) {
		gallery.mSuppressSelectionChanged = false;
	}

	public void setOnIndexSelectionListener(IndexSelectionListener listener) {
		mIndexSelectionListener = listener;
	}

	/** Space between two items, in px. */
	public void setItemSpacing(int spacing) {
		mSpacing = spacing;
		requestLayout();
	}

	/** Width given to every item, in px. */
	public void setItemWidth(int width) {
		mItemWidth = width;
		requestLayout();
	}

	/** Height given to every item, in px. */
	public void setItemHeight(int height) {
		mItemHeight = height;
		requestLayout();
	}

	/** Width of the strip itself, in px. */
	public void setGalleryWidth(int width) {
		ViewGroup.LayoutParams lp = getLayoutParams();
		// With params, the width goes on them and setLayoutParams asks for a layout. Before params
		// exist, only a minimum width is set.
		if (lp != null) {
			lp.width = width;
			setLayoutParams(lp);
		} else {
			setMinimumWidth(width);
		}
	}

	/**
	 * Lays the strip out again from its first item.
	 */
	public void refresh() {
		// The fling is stopped first so it does not go on moving children that are being dropped.
		mFlingRunnable.stop();
		removeAllViewsInLayout();
		int position = itemCount > 0 ? 0 : INVALID_POSITION;
		setSelectedPositionInt(position);
		setNextSelectedPositionInt(position);
		requestLayout();
		invalidate();
	}

	@Override
	ViewGroup.LayoutParams prepareLayoutParams(View child) {
		ViewGroup.LayoutParams lp = super.prepareLayoutParams(child);
		// A size of 0 or less keeps the child's own size.
		if (mItemWidth > 0) {
			lp.width = mItemWidth;
		}
		if (mItemHeight > 0) {
			lp.height = mItemHeight;
		}
		return lp;
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		// Only this class's params are accepted. Others are converted by generateLayoutParams.
		return p instanceof LayoutParams;
	}

	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		return new LayoutParams(p);
	}

	@Override
	public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new LayoutParams(getContext(), attrs);
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// While set, selection reports made during layout are posted instead of called directly.
		inLayout = true;
		layout();
		inLayout = false;
	}

	/**
	 * Places the selected item where it was (at the left edge after a data change) and fills
	 * the strip on both sides of it.
	 */
	void layout() {
		// Read before the data change is handled. After a change, the selected item starts at the
		// left padding instead of where it was.
		boolean keepPlace = !dataChanged;
		if (dataChanged) {
			handleDataChanged();
		}
		if (itemCount == 0) {
			resetList();
			return;
		}
		int selectedLeft = getPaddingLeft();
		// Read before the children are recycled. Null when the selected item is not shown.
		View oldSelected = getChildAt(selectedPosition - mFirstPosition);
		if (keepPlace && oldSelected != null) {
			selectedLeft = oldSelected.getLeft();
		}
		if (nextSelectedPosition >= 0) {
			setSelectedPositionInt(nextSelectedPosition);
		}
		// Children go to the bin keyed by position and are detached. makeAndAddView takes them
		// back for the same positions unless the data changed.
		recycleAllViews();
		detachAllViewsFromParent();
		// The selected item becomes the first child, and the strip is filled on both sides of it.
		mFirstPosition = selectedPosition;
		makeAndAddView(selectedPosition, selectedLeft, true);
		fillToGalleryRight();
		fillToGalleryLeft();
		recycleBin.clearScrap();
		invalidate();
		resetSelection();
		dataChanged = false;
		needSync = false;
		// Keeps the pending selection equal to the applied one.
		setNextSelectedPositionInt(selectedPosition);
	}

	private void recycleAllViews() {
		int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			recycleBin.addScrapView(mFirstPosition + i, getChildAt(i));
		}
	}

	private void fillToGalleryLeft() {
		int galleryLeft = getPaddingLeft();
		View prev = getChildAt(0);
		int curPosition;
		int curRightEdge;
		if (prev != null) {
			// New items go left of the first child, mSpacing apart.
			curPosition = mFirstPosition - 1;
			curRightEdge = prev.getLeft() - mSpacing;
		} else {
			// Nothing is shown: the strip has run out, so the fling stops.
			curPosition = 0;
			curRightEdge = getWidth() - getPaddingRight();
			mStopFling = true;
		}
		// Stops at the left padding edge or after position 0.
		while (curRightEdge > galleryLeft && curPosition >= 0) {
			// x is the right edge here, and the view is added as child 0.
			prev = makeAndAddView(curPosition, curRightEdge, false);
			mFirstPosition = curPosition;
			curRightEdge = prev.getLeft() - mSpacing;
			curPosition--;
		}
	}

	private void fillToGalleryRight() {
		int galleryRight = getWidth() - getPaddingRight();
		int numChildren = getChildCount();
		View prev = getChildAt(numChildren - 1);
		int curPosition;
		int curLeftEdge;
		if (prev != null) {
			curPosition = mFirstPosition + numChildren;
			curLeftEdge = prev.getRight() + mSpacing;
		} else {
			// With no child, only the last item is placed, at the left padding.
			mFirstPosition = curPosition = itemCount - 1;
			curLeftEdge = getPaddingLeft();
			mStopFling = true;
		}
		// Stops at the right padding edge or after the last item.
		while (curLeftEdge < galleryRight && curPosition < itemCount) {
			prev = makeAndAddView(curPosition, curLeftEdge, true);
			curLeftEdge = prev.getRight() + mSpacing;
			curPosition++;
		}
	}

	private View makeAndAddView(int position, int x, boolean fromLeft) {
		View child = null;
		// After a data change, binned views may belong to other items, so the adapter builds them
		// fresh.
		if (!dataChanged) {
			child = recycleBin.getScrapView(position);
		}
		if (child == null) {
			child = adapter.getView(position, null, this);
		}
		setUpChild(child, position == selectedPosition, x, fromLeft);
		return child;
	}

	private void setUpChild(View child, boolean selected, int x, boolean fromLeft) {
		ViewGroup.LayoutParams lp = prepareLayoutParams(child);
		// Index -1 appends on the right and 0 prepends on the left. Passing true keeps the add
		// from requesting a layout mid-layout.
		addViewInLayout(child, fromLeft ? -1 : 0, lp, true);
		child.setSelected(selected);
		// Uses the specs saved by onMeasure, less the padding.
		int childHeightSpec = ViewGroup.getChildMeasureSpec(heightMeasureSpec,
				getPaddingTop() + getPaddingBottom(), lp.height);
		int childWidthSpec = ViewGroup.getChildMeasureSpec(widthMeasureSpec,
				getPaddingLeft() + getPaddingRight(), lp.width);
		child.measure(childWidthSpec, childHeightSpec);
		int width = child.getMeasuredWidth();
		// Centres vertically. Measured height 100, padding 10 and 10, child 60: top is 10 + (80 -
		// 60) / 2 = 20.
		int childTop = getPaddingTop()
				+ (getMeasuredHeight() - getPaddingTop() - getPaddingBottom() - child.getMeasuredHeight()) / 2;
		// x is the left edge when filling from the left, else the right edge.
		int childLeft = fromLeft ? x : x - width;
		child.layout(childLeft, childTop, childLeft + width, childTop + child.getMeasuredHeight());
	}

	/**
	 * Moves the items by dx px (positive to the right) within the ends of the strip, then
	 * drops the items that left the screen and fills the gap.
	 */
	void scrollBy(int dx) {
		if (getChildCount() == 0) {
			return;
		}
		boolean toLeft = dx < 0;
		int limited = getLimitedMotionScrollAmount(toLeft, dx);
		// The move hit an end of the strip, so a running fling stops and the movement counts as
		// finished.
		if (limited != dx) {
			mFlingRunnable.stop();
			onFinishedMovement();
		}
		for (int i = getChildCount() - 1; i >= 0; i--) {
			getChildAt(i).offsetLeftAndRight(limited);
		}
		// Content moving left uncovers the right side, and the other way round.
		detachOffScreenChildren(toLeft);
		if (toLeft) {
			fillToGalleryRight();
		} else {
			fillToGalleryLeft();
		}
		recycleBin.clearScrap();
		// The selection follows the leftmost visible child.
		setSelectionToLeftChild();
		onScrollChanged(0, 0, 0, 0);
		invalidate();
	}

	private int getLimitedMotionScrollAmount(boolean motionToLeft, int deltaX) {
		int childCount = getChildCount();
		if (motionToLeft) {
			// The last item may not move in from the right edge.
			if (mFirstPosition + childCount < itemCount) {
				return deltaX;
			}
			// Width 500, right padding 0, last right edge 520: room is -20, so -50 becomes -20.
			// Room above 0 allows no move left.
			int room = getWidth() - getPaddingRight() - getChildAt(childCount - 1).getRight();
			return Math.max(deltaX, Math.min(0, room));
		}
		// The first item may not move in from the left edge.
		if (mFirstPosition > 0) {
			return deltaX;
		}
		// Left padding 0, first left edge -30: room is 30, so 50 becomes 30.
		int room = getPaddingLeft() - getChildAt(0).getLeft();
		return Math.min(deltaX, Math.max(0, room));
	}

	private void detachOffScreenChildren(boolean toLeft) {
		int numChildren = getChildCount();
		int start = 0;
		int count = 0;
		if (toLeft) {
			int galleryLeft = getPaddingLeft();
			for (int i = 0; i < numChildren; i++) {
				View child = getChildAt(i);
				// Children entirely left of the padding edge go. The first one still showing ends
				// the scan.
				if (child.getRight() >= galleryLeft) {
					break;
				}
				count++;
				recycleBin.addScrapView(mFirstPosition + i, child);
			}
		} else {
			int galleryRight = getWidth() - getPaddingRight();
			for (int i = numChildren - 1; i >= 0; i--) {
				View child = getChildAt(i);
				if (child.getLeft() <= galleryRight) {
					break;
				}
				// start ends at the lowest index removed, so the detached range is one block at
				// the end.
				start = i;
				count++;
				recycleBin.addScrapView(mFirstPosition + i, child);
			}
		}
		detachViewsFromParent(start, count);
		if (toLeft) {
			// The first position moves only when children were taken from the front.
			mFirstPosition += count;
		}
	}

	/**
	 * Selects the first item that still shows at the left edge.
	 */
	private void setSelectionToLeftChild() {
		int galleryLeft = getPaddingLeft();
		int childCount = getChildCount();
		int position = INVALID_POSITION;
		for (int i = 0; i < childCount; i++) {
			// The first child whose right edge passes the left padding edge.
			if (getChildAt(i).getRight() > galleryLeft) {
				position = mFirstPosition + i;
				break;
			}
		}
		if (position != INVALID_POSITION && position != selectedPosition) {
			setSelectedPositionInt(position);
			setNextSelectedPositionInt(position);
			resetSelection();
		}
	}

	/**
	 * Brings the ends of the strip back to the edges if they moved in.
	 */
	void resetPosition() {
		int childCount = getChildCount();
		if (childCount == 0) {
			return;
		}
		int left = getPaddingLeft();
		int right = getWidth() - getPaddingRight();
		View first = getChildAt(0);
		View last = getChildAt(childCount - 1);
		int correction = 0;
		// The first item moved in from the left edge, so the strip is pulled back.
		if (mFirstPosition == 0 && first.getLeft() > left) {
			correction = left - first.getLeft();
		} else if (mFirstPosition + childCount == itemCount && last.getRight() < right) {
			correction = right - last.getRight();
			// If every item fits, the push right is capped so the first item does not pass the
			// left edge. Left 0, first left -10, gap 100 on the right: correction is 10.
			if (mFirstPosition == 0) {
				correction = Math.min(correction, left - first.getLeft());
			}
		}
		if (correction != 0) {
			mFlingRunnable.startFling(correction);
		} else {
			// Nothing to correct, so the movement ends here.
			onFinishedMovement();
		}
	}

	private void onFinishedMovement() {
		// Selection reports held back while the strip moved are made here.
		if (mSuppressSelectionChanged) {
			mSuppressSelectionChanged = false;
			// No selection was reported while the strip moved: report it now.
			super.selectionChanged();
		}
		invalidate();
	}

	/**
	 * Reports the selection, unless the strip is still moving.
	 */
	void updateSelection() {
		selectionChanged();
	}

	@Override
	void selectionChanged() {
		// While the strip moves, reports wait for onFinishedMovement.
		if (!mSuppressSelectionChanged) {
			super.selectionChanged();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean retValue = mGestureDetector.onTouchEvent(event);
		int action = event.getAction();
		// The gesture listener has no up callback, so up and cancel are caught here.
		if (action == MotionEvent.ACTION_UP) {
			onUp();
		} else if (action == MotionEvent.ACTION_CANCEL) {
			onUp();
		}
		return retValue;
	}

	private void onUp() {
		// While a fling runs, the strip is not snapped back here.
		if (mFlingRunnable.scroller.isFinished()) {
			resetPosition();
		}
		if (mDownTouchView != null) {
			mDownTouchView.setPressed(false);
		}
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// A touch stops a running fling.
		mFlingRunnable.stop();
		mFlingAnchor = pointToPosition((int) e.getX(), (int) e.getY());
		mDownTouchView = null;
		if (mFlingAnchor >= 0) {
			mDownTouchView = getChildAt(mFlingAnchor - mFirstPosition);
			mDownTouchView.setPressed(true);
		}
		// The next onScroll is the first of this gesture.
		mIsFirstScroll = true;
		// Returning true keeps the detector sending the rest of the gesture.
		return true;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		if (mFlingAnchor >= 0) {
			if (mIndexSelectionListener != null) {
				playSoundEffect(SoundEffectConstants.CLICK);
				mIndexSelectionListener.select(mFlingAnchor);
			}
			// A tap on an item is taken even without a listener.
			return true;
		}
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		// A sideways move keeps the parent (a list) from taking the gesture.
		if (getParent() != null && Math.abs(distanceX) > Math.abs(distanceY)) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		if (mIsFirstScroll) {
			// Selection reports are held from the first scroll on. If a fling follows within the
			// timeout, onFling cancels the posted runnable.
			mSuppressSelectionChanged = true;
			postDelayed(mDisableSuppressSelectionChangedRunnable, SCROLL_TO_FLING_UNCERTAINTY_TIMEOUT);
		}
		// The detector gives the last position minus the current one, so it is negated to move
		// with the finger.
		scrollBy(-1 * (int) distanceX);
		mIsFirstScroll = false;
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// The runnable posted by onScroll is cancelled, so reports stay held through the fling.
		removeCallbacks(mDisableSuppressSelectionChangedRunnable);
		mSuppressSelectionChanged = true;
		// The fling covers the distance the initial speed runs in half the fling duration.
		mFlingRunnable.startFling((int) (velocityX * mFlingDuration / 2000f));
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		// Only a long press on an item opens a menu.
		if (mFlingAnchor < 0 || mDownTouchView == null) {
			return;
		}
		showContextMenuForChild(mDownTouchView);
	}

	@Override
	public boolean showContextMenuForChild(View originalView) {
		int position = getPositionForView(originalView);
		if (position < 0) {
			return false;
		}
		// Recorded before super, so getContextMenuInfo returns it for this child.
		mContextMenuInfo = new AdapterContextInfo(originalView, position, getItemIdAtPosition(position));
		return super.showContextMenuForChild(originalView);
	}

	@Override
	protected android.view.ContextMenu.ContextMenuInfo getContextMenuInfo() {
		return mContextMenuInfo;
	}

	/**
	 * Layout params of a strip item.
	 */
	public static class LayoutParams extends ViewGroup.LayoutParams {
		public LayoutParams(Context c, AttributeSet attrs) {
			super(c, attrs);
		}

		public LayoutParams(int w, int h) {
			super(w, h);
		}

		/** An item of the given width, as tall as the strip. */
		public LayoutParams(int w) {
			super(w, MATCH_PARENT);
		}

		public LayoutParams(ViewGroup.LayoutParams source) {
			super(source);
		}
	}
}
