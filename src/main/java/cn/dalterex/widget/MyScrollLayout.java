/*
 * Horizontal pager: children sit side by side at their measured widths, a drag scrolls the layout
 * directly, and on release either the fling velocity or the nearest page decides where a Scroller
 * animates it. Each child is measured with the layout's own specs, so a page is normally one
 * layout width and scrollX settles at currentPage * width. currentPage changes only in
 * scrollToPage, which clamps the index, and computeScroll then advances the Scroller frame by
 * frame. A fast leftward fling on the last page, or a release with zero velocity ending over 10 px
 * left of the down point, calls the registered callback instead of snapping.
 */
package cn.dalterex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

public class MyScrollLayout extends ViewGroup {
	/** 事件滚动器 */
	private Scroller scroller;
	/** 当前页 */
	private int currentPage;
	/** 初始化的页码 */
	private int initialPage = 0;
	/** 前一次事件 */
	private float lastTouchX;

	/** 按下x */
	private float downX = 0;
	/** 放开x */
	private float upX = 0;

	/** 速度探测器 */
	private VelocityTracker velocityTracker;
	/**
	 * Optional; when null, the releases that would call it snap to the nearest page instead.
	 */
	private ActionCallback scrollListener = null;

	private void snapToNearestPage() {
		int width = getWidth();
		// Adding half a width rounds to the nearest page: with width 480 and scrollX 300, (300 +
		// 240) / 480 = 1.
		int getPage = (getScrollX() + width / 2) / width;
		scrollToPage(getPage);
	}

	private void scrollToPage(int page) {
		// Clamps to 0..childCount-1; with no children the upper bound is -1 and max still yields
		// 0.
		page = Math.max(0, Math.min(page, getChildCount() - 1));
		// When the view already sits at the page's offset, no scroll starts and currentPage is
		// left unchanged.
		if (getScrollX() != (page * getWidth())) {
			final int delta = (page * getWidth()) - getScrollX();
			// Duration in milliseconds is twice the distance, so a 480 px move takes 960 ms.
			scroller.startScroll(getScrollX(), 0, delta, 0,
					Math.abs(delta) * 2);
			currentPage = page;
			invalidate();
		}
	}

	public MyScrollLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public MyScrollLayout(Context context) {
		super(context);
		init(context);
	}

	public MyScrollLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		currentPage = initialPage;
		scroller = new Scroller(context);
	}

	public final void setScrollListener(ActionCallback callback) {
		scrollListener = callback;
	}

	@Override
	public void computeScroll() {
		// computeScrollOffset stays true while the animation runs; each frame applies its position
		// and requests another draw until it finishes.
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		// Children are laid out side by side on every layout pass; GONE children take no
		// horizontal space.
		{
			int childLeft = 0;
			final int childCount = getChildCount();
			for (int i = 0; i < childCount; i++) {
				final View childView = getChildAt(i);
				if (childView.getVisibility() != View.GONE) {
					final int childWidth = childView.getMeasuredWidth();
					childView.layout(childLeft, 0, childLeft + childWidth,
							childView.getMeasuredHeight());
					childLeft += childWidth;
				}
			}

		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		final int width = MeasureSpec.getSize(widthMeasureSpec);
		final int count = getChildCount();
		for (int i = 0; i < count; i++) {
			getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
		}
		// Re-applies the current page's offset on every measure so a size change keeps the same
		// page in view.
		scrollTo(currentPage * width, 0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		final int action = ev.getAction();
		final float x = ev.getX();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// Only the first DOWN of a gesture obtains a tracker; UP recycles it and clears the
			// field.
			if (velocityTracker == null) {
				velocityTracker = VelocityTracker.obtain();
				velocityTracker.addMovement(ev);
			}
			// A new touch stops a running snap so the drag continues from where the view currently
			// is.
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
			}
			lastTouchX = x;
			downX = x;
			break;
		case MotionEvent.ACTION_MOVE:
			final int deltaX = (int) (lastTouchX - x);
			boolean xMoved = false;
			// Allows the drag unless it would pass the first or last page: at scrollX 0 a finger
			// moving right (deltaX < 0) is ignored, and lastTouchX is then not updated.
			xMoved = (getScrollX() > 0 || deltaX >= 0)
					&& (getScrollX() < (getChildCount() - 1) * getWidth() || deltaX <= 0);

			if (xMoved) {
				if (velocityTracker != null) {
					velocityTracker.addMovement(ev);
				}
				lastTouchX = x;
				scrollBy(deltaX, 0);
			}
			break;
		case MotionEvent.ACTION_UP:
			upX = x;
			VelocityTracker v = velocityTracker;
			int velocity = 0;
			if (v != null) {
				v.addMovement(ev);
				// Units of 1000 give pixels per second; a positive value means the finger moved
				// right.
				v.computeCurrentVelocity(1000);
				velocity = (int) v.getXVelocity();
			}

			// A rightward fling faster than 600 px/s goes back one page; on page 0 it falls
			// through to the final snap.
			if (velocity > 600 && currentPage > 0) {
				scrollToPage(currentPage - 1);
			} else if (velocity < -600) {
				if (currentPage < getChildCount() - 1) {
					scrollToPage(currentPage + 1);
				} else if (scrollListener != null) {
					scrollListener.perform();
				} else {
					snapToNearestPage();
				}
			} else if (velocity == 0 && (upX < downX - 10)
					&& scrollListener != null) {
				scrollListener.perform();
			} else {
				snapToNearestPage();
			}
			// Releasing the tracker lets the next DOWN obtain a fresh one.
			if (velocityTracker != null) {
				velocityTracker.recycle();
				velocityTracker = null;
			}
			break;
		}
		// Consumes every event so this view keeps receiving MOVE and UP for the gesture.
		return true;
	}
}
