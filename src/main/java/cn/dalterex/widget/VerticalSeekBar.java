/*
 * SeekBar turned vertical: measuring and sizing swap width and height, and the canvas is rotated
 * by -90 degrees before drawing. It handles touches itself. A press either starts dragging at once
 * or, when touchInitialized is set, only records the start Y, and dragging then begins after
 * moving past touchSlop. Progress comes from the touch Y, with the bottom as 0 and the top as max.
 * Every setProgress re-runs onSizeChanged and calls the stored listener with fromUser true.
 */
package cn.dalterex.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.SeekBar;

/*
 * 垂直滑动的SeekBar
 */
public class VerticalSeekBar extends SeekBar
{
	
	boolean dragging;
	private OnSeekBarChangeListener progressListener;
	private float touchStartY;
	private boolean touchInitialized = false;
	/**
	 * Set only by the three-argument constructor; with the other two it stays 0, so any vertical
	 * movement starts a drag.
	 */
	private int touchSlop;
	/**
	 * Added to progress only when the touch lies inside the padded track, not when it is clamped
	 * to either end.
	 */
	float offset;
	
	public VerticalSeekBar(Context context) {
		super(context);
	}
	
	public VerticalSeekBar(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	public VerticalSeekBar(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}
	
	/**
	 * Keeps a scrolling parent from taking over the gesture once a drag has begun.
	 */
	private void disallowParentIntercept()
	{
		ViewParent parent = getParent();
		if (parent != null)
			parent.requestDisallowInterceptTouchEvent(true);
	}
	
	private void updateProgress(MotionEvent event)
	{
		float base = 0.0f;
		int i = getHeight();
		int j = getPaddingTop();
		int k = getPaddingBottom();
		// l is the track height inside the padding, and f is the touch's fraction of it measured
		// from the bottom. Height 200 with 10/10 padding and y = 60 gives l = 180 and f = 130/180,
		// about 0.72, which is progress 72 of max 100.
		int l = i - j - k;
		float f;
		int m = (int)event.getY();
		// A touch below the track gives 0 and one above it gives max, both without the offset.
		if (m > i - k)
			f = 0.0f;
		else if (m < j)
		{
			f = 1.0f;
		}
		else
		{
			f = (float)(l - m + j) / l;
			base = this.offset;
		}
		setProgress((int)(base + f * getMax()));
	}
	
	/*
	 * View本身的方法
	 */
	@Override
	protected synchronized void onDraw(Canvas canvas)
	{
		// Rotating by -90 degrees and then shifting by -height maps the horizontal SeekBar drawing
		// onto the upright view.
		canvas.rotate(-90.0F);
		canvas.translate(-getHeight(), 0.0F);
		super.onDraw(canvas);
	}
	
	@Override
	protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// Measures with the specs swapped, as if rotated, and then swaps the measured size back.
		super.onMeasure(heightMeasureSpec, widthMeasureSpec);
		setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw,
			int oldh)
	{
		// Hands the superclass the swapped size so its track is laid out for the rotated
		// orientation.
		super.onSizeChanged(h, w, oldh, oldw);
	}
	
	/*
	 * View本身的方法,控制Touch事件方向
	 */
	public boolean onTouchEvent(MotionEvent event)
	{
		boolean b = false;
		if (!this.isEnabled())
		{
			return false;
		}

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (touchInitialized) {
				touchStartY = event.getY();
			} else {
				setPressed(true);
				invalidate();
				dragging = true;
				updateProgress(event);
				disallowParentIntercept();
				// Re-applies the size to the superclass so its drawables and thumb are laid out
				// again for the new progress.
				onSizeChanged(this.getWidth(), this.getHeight(), 0, 0);
			}
			b = true;
			break;
			
		case MotionEvent.ACTION_MOVE:
			if (dragging) {
				updateProgress(event);
			} else {
				if (Math.abs(event.getY() - touchStartY) > touchSlop) {
					// 在滑动事件处理时都请求父类不拦截Touch事件，并唤起Dragging
					setPressed(true);
					invalidate();
					dragging = true;
					updateProgress(event);
					disallowParentIntercept();
				}
			}
			onSizeChanged(this.getWidth(), this.getHeight(), 0, 0);
			b = true;
			break;

		case MotionEvent.ACTION_UP:
			if (dragging) {
				updateProgress(event);
				this.dragging = false;
				this.setPressed(false);
			} else {
				// A tap that never became a drag still moves the progress to the tapped point.
				dragging = true;
				updateProgress(event);
				dragging = false;
			}
			onSizeChanged(this.getWidth(), this.getHeight(), 0, 0);
			invalidate();
			b = true;
			break;

		// Other actions are consumed without changing any state.
		default:
			b = true;
			break;
		}
		return b;
	}
	
	public void setOnSeekBarChangeListener(
			OnSeekBarChangeListener listener) {
		// Kept locally as well, because setProgress calls it directly.
		this.progressListener = listener;
		super.setOnSeekBarChangeListener(listener);
	}
	
	public synchronized void setProgress(int progress)
	{
		// Every change, including one set in code, reaches the stored listener with fromUser true.
		super.setProgress(progress);
		onSizeChanged(this.getWidth(), this.getHeight(), 0, 0);
		if (progressListener != null) {
			progressListener.onProgressChanged(this, progress, true);
		}
	}
}
