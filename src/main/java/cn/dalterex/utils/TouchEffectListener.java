package cn.dalterex.utils;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

/**
 * Darkens the button's background while it is pressed; the touch is not consumed, so clicks go
 * on as usual.
 */
final class TouchEffectListener implements View.OnTouchListener {

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		Drawable bg = v.getBackground();
		if (bg == null) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Multiplying by 0xbb grey scales each colour channel to 187/255, about 73%, while the
			// finger is down.
			bg.setColorFilter(0xffbbbbbb, PorterDuff.Mode.MULTIPLY);
			v.invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			bg.clearColorFilter();
			v.invalidate();
			break;
		}
		// Returning false leaves the event to the view, so pressing and clicking still work.
		return false;
	}
}
