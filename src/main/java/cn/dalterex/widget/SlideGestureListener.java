package cn.dalterex.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Takes the gesture from the children of a {@link SlidingLinearLayout} once it scrolls or flings.
 */
final class SlideGestureListener extends GestureDetector.SimpleOnGestureListener {
	final SlidingLinearLayout layout;

	SlideGestureListener(SlidingLinearLayout layout) {
		this.layout = layout;
	}

	@Override
	public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		// Marks the gesture as a slide so the layout can take it from its children.
		layout.scrolled = true;
		return true;
	}

	@Override
	public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		layout.scrolled = true;
		if (layout.slideListener != null) {
			// A negative x velocity means the finger moved left.
			layout.slideListener.onSlide(velocityX < 0);
		}
		return true;
	}
}
