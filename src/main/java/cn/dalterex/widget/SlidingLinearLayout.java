/*
 * LinearLayout that runs every touch event through a GestureDetector built on SlideGestureListener
 * before normal dispatch, and takes an event from its children whenever the detector reported that
 * same event handled. The detector's result is kept in gestureConsumed, so dispatchTouchEvent has
 * to run before onInterceptTouchEvent for each event, as ViewGroup dispatch does.
 */
package cn.dalterex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class SlidingLinearLayout extends LinearLayout {
	boolean scrolled = false;
	private GestureDetector gestureDetector;
	private boolean gestureConsumed;
	public SlideListener slideListener;

	public SlidingLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

		gestureDetector = new GestureDetector(context, new SlideGestureListener(
				this));
	}

	public boolean dispatchTouchEvent(MotionEvent ev) {
		gestureConsumed = gestureDetector.onTouchEvent(ev);
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			break;
		case MotionEvent.ACTION_UP:
			break;
		}
		boolean result = super.dispatchTouchEvent(ev);
		return result;
	}

	public boolean onInterceptTouchEvent(MotionEvent event) {
		super.onInterceptTouchEvent(event);
		// Returns the detector's verdict for this same event; the super call's own result is
		// discarded.
		boolean intercept = gestureConsumed;
		return intercept;
	}

	public boolean onTouchEvent(MotionEvent event) {
		scrolled = false;
		return super.onTouchEvent(event);
	}
}
