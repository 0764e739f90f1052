/*
 * Gesture listener whose onScroll returns true only when the vertical distance exceeds the
 * horizontal, for example dy 12 against dx 5; ties return false.
 */
package cn.dalterex.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class ScrollGestureListener extends
		GestureDetector.SimpleOnGestureListener {
	
	final MyScrollView scrollView;
	
	ScrollGestureListener(MyScrollView scrollView) {
		this.scrollView = scrollView;
	}

	public final boolean onScroll(MotionEvent e1, MotionEvent e2,
			float distanceX, float distanceY) {
		return Math.abs(distanceY) > Math.abs(distanceX);
	}
}
