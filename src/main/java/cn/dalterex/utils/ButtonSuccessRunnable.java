/*
 * Applies a fetched bitmap as the button's background on the Handler thread that
 * BitmapHelper.loadButtonImage created.
 */
package cn.dalterex.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.Button;

final class ButtonSuccessRunnable implements Runnable {

	final ButtonLoadThread loadThread;

	private final Button button;
	private final Runnable callback;
	private final Bitmap bitmap;

	ButtonSuccessRunnable(ButtonLoadThread loadThread, Button button,
			Runnable callback, Bitmap bitmap) {
		super();
		this.loadThread = loadThread;
		this.button = button;
		this.callback = callback;
		this.bitmap = bitmap;
	}

	@Override
	public final void run() {
		// The label is cleared and the callback runs before the new background is set, so the
		// callback runs while the button still has no background.
		button.setText("");
		if (callback != null) {
			callback.run();
		}
		AppNavigator.setViewBackground(button, new BitmapDrawable(
				AppNavigator.getResources(), bitmap));
	}
}
