/*
 * Draws a numeric wheel whose rows are the adapter's items, shifted by scrollOffset pixels, and
 * turns the current item whenever that offset passes a whole row. Drags feed doScroll directly; on
 * release a Scroller fling keeps feeding it from computeScroll. When the fling stops,
 * computeScroll starts one short scroll that brings the offset to 0, so a row sits in the middle.
 * setCurrentItem is the one place the item changes, and it alone calls the listeners, wrapping
 * around when the wheel is cyclic.
 */
package cn.dalterex.widget.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of numbers (a {@link NumericWheelAdapter}) that is turned by dragging or flinging; it
 * settles on the item nearest the middle row, which shows its label after it. Every change of the
 * current item is told to the changing listeners.
 */
public class WheelView extends View {
	/**
	 * Five rows are shown; the view is five item heights tall, ten times the text size.
	 */
	private static final int VISIBLE_ITEMS = 5;
	private static final int SNAP_DURATION = 200;

	/** Size of the item text in px. */
	public int textSize;
	private NumericWheelAdapter adapter;
	private int currentItem;
	private String label;
	private boolean cyclic;
	/**
	 * Called in the order added, on every real change of the current item, whether it comes from
	 * code, a drag or a fling.
	 */
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Scroller scroller;
	private VelocityTracker velocityTracker;
	/** How far the items are moved from their rows, in px (positive: moved down). */
	private int scrollOffset;
	private float lastTouchY;
	private int lastScrollY;
	/**
	 * Set while the settle-to-row scroll runs, so that computeScroll drops any offset left after
	 * it instead of starting another.
	 */
	private boolean snapping;

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		scroller = new Scroller(context);
		textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20,
				context.getResources().getDisplayMetrics());
	}

	public void setViewAdapter(NumericWheelAdapter adapter) {
		this.adapter = adapter;
		// An item past the end of the new list becomes the last one.
		int count = getItemsCount();
		if (count > 0 && currentItem >= count) {
			setCurrentItem(count - 1);
		}
		invalidate();
	}

	/**
	 * Makes the wheel endless: after the last item comes the first.
	 */
	public void setupWheel() {
		cyclic = true;
		invalidate();
	}

	public void setLabel(String label) {
		this.label = label;
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		if (index < 0 || index >= count) {
			if (!cyclic) {
				return;
			}
			// Out-of-range indices wrap only on a cyclic wheel: with 10 items, -1 becomes 9 and 12
			// becomes 2; a plain wheel ignores them.
			index = ((index % count) + count) % count;
		}
		// Setting the current item again tells nobody.
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, index);
			}
			invalidate();
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	private int getItemsCount() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	private int getItemHeight() {
		return textSize * 2;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		paint.setTextSize(textSize);
		// The last item's text is taken as the widest; textSize is added as a margin.
		String widest = adapter == null ? "00" : adapter.getItem(getItemsCount() - 1);
		float width = paint.measureText(widest == null ? "00" : widest)
				+ (label == null ? 0 : paint.measureText(label)) + textSize;
		int height = getItemHeight() * VISIBLE_ITEMS;
		setMeasuredDimension(resolveSize((int) width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
				resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getItemsCount();
		int itemHeight = getItemHeight();
		float centerX = getWidth() / 2f;
		float centerY = getHeight() / 2f;
		paint.setTextSize(textSize);
		paint.setTextAlign(Paint.Align.CENTER);
		// Offset from the row center to the baseline that centers the glyph height on it.
		float baseline = -(paint.descent() + paint.ascent()) / 2;
		// The middle row is framed by two lines.
		paint.setColor(Color.rgb(131, 205, 230));
		canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, paint);
		canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, paint);
		if (count == 0) {
			return;
		}
		// Three rows on each side of the middle, seven in all, so rows sliding in past the visible
		// five are drawn too.
		int half = VISIBLE_ITEMS / 2 + 1;
		for (int i = -half; i <= half; i++) {
			int index = currentItem + i;
			if (cyclic) {
				index = ((index % count) + count) % count;
			} else if (index < 0 || index >= count) {
				continue;
			}
			float y = centerY + i * itemHeight + scrollOffset;
			paint.setColor(i == 0 ? Color.rgb(2, 136, 206) : Color.GRAY);
			canvas.drawText(adapter.getItem(index), centerX, y + baseline, paint);
		}
		if (label != null) {
			paint.setColor(Color.rgb(2, 136, 206));
			paint.setTextAlign(Paint.Align.LEFT);
			String current = adapter.getItem(currentItem);
			float textWidth = current == null ? 0 : paint.measureText(current);
			// The label starts 4 px past the right edge of the centered current item.
			canvas.drawText(label, centerX + textWidth / 2 + 4, centerY + baseline, paint);
		}
	}

	/**
	 * Moves the items by delta px, turning the current item for every whole row passed.
	 */
	private void doScroll(int delta) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		int itemHeight = getItemHeight();
		scrollOffset += delta;
		// Integer division rounds toward zero, so both directions work: with 40 px rows, offset 30
		// plus a delta of 25 gives 55, one row, so the item before becomes current and 15 px
		// remain; -55 makes the next item current with -15 left.
		int rows = scrollOffset / itemHeight;
		int target = currentItem - rows;
		scrollOffset -= rows * itemHeight;
		if (!cyclic) {
			if (target < 0) {
				target = 0;
				scrollOffset = 0;
			} else if (target > count - 1) {
				target = count - 1;
				scrollOffset = 0;
			}
			// At the ends the items cannot move past the middle row.
			if ((target == 0 && scrollOffset > 0) || (target == count - 1 && scrollOffset < 0)) {
				scrollOffset = 0;
			}
		}
		setCurrentItem(target);
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || getItemsCount() == 0) {
			return false;
		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			scroller.forceFinished(true);
			snapping = false;
			lastTouchY = event.getY();
			if (getParent() != null) {
				// Keeps a scrolling parent from taking the drag over.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			int dy = (int) (event.getY() - lastTouchY);
			if (dy != 0) {
				doScroll(dy);
				// Adding only the whole pixels used, rather than taking the event's Y, carries the
				// fraction into the next move.
				lastTouchY += dy;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			velocityTracker.computeCurrentVelocity(1000);
			int velocity = (int) velocityTracker.getYVelocity();
			velocityTracker.recycle();
			velocityTracker = null;
			lastScrollY = 0;
			snapping = false;
			// A fling from 0 at half the release speed with unbounded ends; computeScroll turns
			// its positions into deltas, which is why lastScrollY is reset to 0.
			scroller.fling(0, 0, 0, velocity / 2, 0, 0, -0x7FFFFFFF, 0x7FFFFFFF);
			invalidate();
			break;
		}
		return true;
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			int y = scroller.getCurrY();
			doScroll(y - lastScrollY);
			lastScrollY = y;
			postInvalidate();
			return;
		}
		if (scrollOffset == 0) {
			snapping = false;
			return;
		}
		// The settle scroll has ended yet an offset remains; it is dropped rather than settled
		// again.
		if (snapping) {
			scrollOffset = 0;
			snapping = false;
			invalidate();
			return;
		}
		// Once the wheel stops it settles on the nearest row.
		snapping = true;
		lastScrollY = 0;
		int itemHeight = getItemHeight();
		int target;
		// Past half a row the wheel goes on to the next row, otherwise it goes back: with 40 px
		// rows, an offset of 25 gets +15 and ends at 40, which doScroll turns into one row and 0;
		// an offset of -10 gets +10.
		if (Math.abs(scrollOffset) > itemHeight / 2) {
			target = scrollOffset > 0 ? itemHeight - scrollOffset : -itemHeight - scrollOffset;
		} else {
			target = -scrollOffset;
		}
		scroller.startScroll(0, 0, 0, target, SNAP_DURATION);
		postInvalidate();
	}
}
