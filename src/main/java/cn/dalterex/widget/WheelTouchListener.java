package cn.dalterex.widget;

import android.view.MotionEvent;
import android.view.View;

import cn.dalterex.utils.AppNavigator;

final class WheelTouchListener implements View.OnTouchListener {

	final WheelView wheelView;

	WheelTouchListener(WheelView wheelView) {
		this.wheelView = wheelView;
	}

	/**
	 * On release, scrolls by the distance between the touch point and the screen's vertical center.
	 */
	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// On a 1920-pixel-high screen the center is 960, so a release at y 1000 scrolls by 40.
			int center = AppNavigator.getScreenSize()[1] / 2;
			int delta = (int) event.getRawY() - center;

			this.wheelView.scrollBy(0, delta);
			this.wheelView.scheduleScrollCheck();
		}
		// Returns false so the event is not consumed and the view still handles the touch.
		return false;
	}
}
