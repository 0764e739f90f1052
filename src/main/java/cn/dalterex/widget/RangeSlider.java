/*
 * A two-thumb slider view that keeps the selection as fractions from 0 to 1 and turns them into
 * the bounds' number type only when they are read. onTouchEvent picks a thumb on down and moves it
 * on each drag without letting it pass the other thumb. After each move it reports the converted
 * minimum and maximum to the listener. onDraw and the touch code share normalizedToScreen, so a
 * thumb is drawn where it is hit.
 */
package cn.dalterex.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

/**
 * A slider with two thumbs that select a range between an absolute minimum and maximum. While a
 * thumb is dragged the listener gets the selected minimum and maximum, of the type of the bounds.
 */
public class RangeSlider<T extends Number> extends View {
	private final T absoluteMin;
	private final T absoluteMax;
	/**
	 * The bounds as doubles, which valueOf interpolates between.
	 */
	private final double absoluteMinValue;
	private final double absoluteMaxValue;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF lineRect = new RectF();
	/**
	 * Pixels, from 12 dp times the display density; the track is inset by this radius at each end
	 * so a thumb at 0 or 1 stays within the padding.
	 */
	private final float thumbRadius;
	private final float lineHeight;
	/** Selected bounds, from 0 (absolute minimum) to 1 (absolute maximum). */
	private double normalizedMin = 0d;
	private double normalizedMax = 1d;
	/** The thumb being dragged: 0 none, 1 minimum, 2 maximum. */
	private int pressedThumb = 0;
	private TimeChangeListener<T> listener;

	public RangeSlider(T absoluteMin, T absoluteMax, Context context) {
		super(context);
		this.absoluteMin = absoluteMin;
		this.absoluteMax = absoluteMax;
		this.absoluteMinValue = absoluteMin.doubleValue();
		this.absoluteMaxValue = absoluteMax.doubleValue();
		float density = context.getResources().getDisplayMetrics().density;
		thumbRadius = 12 * density;
		lineHeight = 4 * density;
		setFocusable(true);
	}

	public void setOnRangeChangedListener(TimeChangeListener<T> listener) {
		this.listener = listener;
	}

	public T getSelectedMinValue() {
		return valueOf(normalizedMin);
	}

	public T getSelectedMaxValue() {
		return valueOf(normalizedMax);
	}

	@SuppressWarnings("unchecked")
	private T valueOf(double normalized) {
		// Linear interpolation: bounds 10 and 50 with normalized 0.25 give 10 + 0.25 * 40 = 20.
		double v = absoluteMinValue + normalized * (absoluteMaxValue - absoluteMinValue);
		// The result has the boxed class of absoluteMin, with whole types rounded (20.6 becomes 21
		// for Integer); any other Number subclass comes back as a Double.
		if (absoluteMin instanceof Integer) {
			return (T) Integer.valueOf((int) Math.round(v));
		} else if (absoluteMin instanceof Long) {
			return (T) Long.valueOf(Math.round(v));
		} else if (absoluteMin instanceof Float) {
			return (T) Float.valueOf((float) v);
		} else if (absoluteMin instanceof Short) {
			return (T) Short.valueOf((short) Math.round(v));
		} else if (absoluteMin instanceof Byte) {
			return (T) Byte.valueOf((byte) Math.round(v));
		}
		return (T) Double.valueOf(v);
	}

	private float normalizedToScreen(double normalized) {
		// With width 300, no padding and radius 24, a fraction n lands at 24 + n * 252, so 0 and 1
		// are the thumb centres at the track's ends.
		return (float) (getPaddingLeft() + thumbRadius
				+ normalized * (getWidth() - getPaddingLeft() - getPaddingRight() - 2 * thumbRadius));
	}

	private double screenToNormalized(float x) {
		float width = getWidth() - getPaddingLeft() - getPaddingRight() - 2 * thumbRadius;
		// A view narrower than two thumbs leaves no track, so every touch maps to 0 instead of
		// dividing by zero or a negative width.
		if (width <= 0) {
			return 0d;
		}
		double result = (x - getPaddingLeft() - thumbRadius) / width;
		// Clamped so a drag past either end stops at the bound.
		return Math.min(1d, Math.max(0d, result));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// With no width limit the view asks for 200 px; its height fits one thumb plus vertical
		// padding, cut to the limit when there is one.
		int width = 200;
		if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
			width = MeasureSpec.getSize(widthMeasureSpec);
		}
		int height = (int) (2 * thumbRadius) + getPaddingTop() + getPaddingBottom();
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
			height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float centerY = getPaddingTop() + thumbRadius;
		// The same rect is drawn twice: first the whole track in gray, then narrowed to the span
		// between the thumbs in blue.
		lineRect.set(getPaddingLeft() + thumbRadius, centerY - lineHeight / 2,
				getWidth() - getPaddingRight() - thumbRadius, centerY + lineHeight / 2);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.GRAY);
		canvas.drawRect(lineRect, paint);
		float minX = normalizedToScreen(normalizedMin);
		float maxX = normalizedToScreen(normalizedMax);
		lineRect.left = minX;
		lineRect.right = maxX;
		paint.setColor(Color.rgb(2, 136, 206));
		canvas.drawRect(lineRect, paint);
		paint.setColor(pressedThumb == 1 ? Color.LTGRAY : Color.WHITE);
		canvas.drawCircle(minX, centerY, thumbRadius, paint);
		paint.setColor(pressedThumb == 2 ? Color.LTGRAY : Color.WHITE);
		canvas.drawCircle(maxX, centerY, thumbRadius, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		float x = event.getX();
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			// The thumb nearer to the touch is taken; on a tie the one that can still move.
			float minDistance = Math.abs(x - normalizedToScreen(normalizedMin));
			float maxDistance = Math.abs(x - normalizedToScreen(normalizedMax));
			// A touch farther than a thumb's diameter from both thumbs is not taken, so the event
			// can go to other views.
			if (minDistance > 2 * thumbRadius && maxDistance > 2 * thumbRadius) {
				return false;
			}
			// With both thumbs at 0 the maximum is taken; with both at any larger fraction the
			// minimum is.
			if (minDistance < maxDistance || (minDistance == maxDistance && normalizedMin > 0d)) {
				pressedThumb = 1;
			} else {
				pressedThumb = 2;
			}
			if (getParent() != null) {
				// Stops a scrolling parent from taking over the drag.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			invalidate();
			return true;
		case MotionEvent.ACTION_MOVE:
			if (pressedThumb == 0) {
				return false;
			}
			double value = screenToNormalized(x);
			if (pressedThumb == 1) {
				// The thumbs can meet but never cross, so normalizedMin never exceeds
				// normalizedMax.
				normalizedMin = Math.min(value, normalizedMax);
			} else {
				normalizedMax = Math.max(value, normalizedMin);
			}
			invalidate();
			if (listener != null) {
				// Called on moves only, not on down or up.
				listener.onTimeChanged(getSelectedMinValue(), getSelectedMaxValue());
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Clearing the thumb makes later moves without a new down return false.
			pressedThumb = 0;
			invalidate();
			return true;
		}
		return super.onTouchEvent(event);
	}
}
