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
	private int touchSlop;
	float offset;
	
	public VerticalSeekBar(Context paramContext) {
		super(paramContext);
	}
	
	public VerticalSeekBar(Context paramContext, AttributeSet paramAttributeSet)
	{
		super(paramContext, paramAttributeSet);
	}
	
	public VerticalSeekBar(Context paramContext, AttributeSet paramAttributeSet,
			int paramInt) {
		super(paramContext, paramAttributeSet, paramInt);
		// Only this constructor reads the touch slop; the other two leave it at 0.
		touchSlop = ViewConfiguration.get(paramContext).getScaledTouchSlop();
	}
	
	private void disallowParentIntercept()
	{
		ViewParent localViewParent = getParent();
		if (localViewParent != null)
			localViewParent.requestDisallowInterceptTouchEvent(true);
	}
	
	/**
	 * Maps the touch Y to progress, with the top giving max and the bottom giving 0.
	 */
	private void updateProgress(MotionEvent paramMotionEvent)
	{
		float base = 0.0f;
		int i = getHeight();
		int j = getPaddingTop();
		int k = getPaddingBottom();
		int l = i - j - k;
		float f;
		int m = (int)paramMotionEvent.getY();
		// Touches below the track clamp to 0 and touches above it clamp to max; only touches
		// inside the track add offset.
		if (m > i - k)
			f = 0.0f;
		else if (m < j)
		{
			f = 1.0f;
		}
		else
		{
			// Inverts Y inside the track, e.g. height 200 with no padding and y 50 gives 0.75.
			f = (float)(l - m + j) / l;
			base = this.offset;
		}
		setProgress((int)(base + f * getMax()));
	}
	
	/*
	 * View本身的方法
	 */
	@Override
	protected synchronized void onDraw(Canvas paramCanvas)
	{
		// Draws the horizontal bar turned a quarter turn so it reads bottom to top.
		paramCanvas.rotate(-90.0F);
		paramCanvas.translate(-getHeight(), 0.0F);
		super.onDraw(paramCanvas);
	}
	
	@Override
	protected synchronized void onMeasure(int paramInt1, int paramInt2)
	{
		// Measures with width and height swapped, then swaps the result back to match the
		// rotation.
		super.onMeasure(paramInt2, paramInt1);
		setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
	}
	
	@Override
	protected void onSizeChanged(int paramInt1, int paramInt2, int paramInt3,
			int paramInt4)
	{
		// Swaps the sizes so the parent class lays out the track along the view's height.
		super.onSizeChanged(paramInt2, paramInt1, paramInt4, paramInt3);
	}
	
	/*
	 * View本身的方法,控制Touch事件方向
	 */
	public boolean onTouchEvent(MotionEvent paramMotionEvent)
	{
		boolean b = false;
		if (!this.isEnabled())
		{
			return false;
		}

		switch (paramMotionEvent.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// touchInitialized is never set true in this class, so a down event starts dragging at
			// once.
			if (touchInitialized) {
				touchStartY = paramMotionEvent.getY();
			} else {
				setPressed(true);
				invalidate();
				dragging = true;
				updateProgress(paramMotionEvent);
				disallowParentIntercept();
				// Re-runs the size change so the thumb is redrawn at its new place after rotation.
				onSizeChanged(this.getWidth(), this.getHeight(), 0, 0);
			}
			b = true;
			break;
			
		case MotionEvent.ACTION_MOVE:
			if (dragging) {
				updateProgress(paramMotionEvent);
			} else {
				// Dragging only starts after the finger moves past the touch slop.
				if (Math.abs(paramMotionEvent.getY() - touchStartY) > touchSlop) {
					// 在滑动事件处理时都请求父类不拦截Touch事件，并唤起Dragging
					setPressed(true);
					invalidate();
					dragging = true;
					updateProgress(paramMotionEvent);
					disallowParentIntercept();
				}
			}
			onSizeChanged(this.getWidth(), this.getHeight(), 0, 0);
			b = true;
			break;

		case MotionEvent.ACTION_UP:
			if (dragging) {
				updateProgress(paramMotionEvent);
				this.dragging = false;
				this.setPressed(false);
			} else {
				// Sets dragging for a moment so a plain tap still moves to the tapped spot.
				dragging = true;
				updateProgress(paramMotionEvent);
				dragging = false;
			}
			onSizeChanged(this.getWidth(), this.getHeight(), 0, 0);
			invalidate();
			b = true;
			break;

		default:
			b = true;
			break;
		}
		return b;
	}
	
	public void setOnSeekBarChangeListener(
			OnSeekBarChangeListener paramOnSeekBarChangeListener) {
		this.progressListener = paramOnSeekBarChangeListener;
		super.setOnSeekBarChangeListener(paramOnSeekBarChangeListener);
	}
	
	public synchronized void setProgress(int paramInt)
	{
		super.setProgress(paramInt);
		onSizeChanged(this.getWidth(), this.getHeight(), 0, 0);
		if (progressListener != null) {
			// Reports every change as coming from the user, including changes made in code.
			progressListener.onProgressChanged(this, paramInt, true);
		}
	}
}
