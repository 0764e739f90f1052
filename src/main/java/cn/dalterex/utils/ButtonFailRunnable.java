/*
 * Runs on the loader's Handler thread after a failed button image fetch. It clears the background,
 * shows a failure label, then runs the optional callback.
 */
package cn.dalterex.utils;

import android.widget.Button;

final class ButtonFailRunnable implements Runnable {

	final ButtonLoadThread loadThread;

	private final Button button;
	private final Runnable callback;

	ButtonFailRunnable(ButtonLoadThread loadThread, Button button,
			Runnable callback) {
		super();
		this.loadThread = loadThread;
		this.button = button;
		this.callback = callback;
	}

	@Override
	public final void run() {
		AppNavigator.setViewBackground(button, null);
		button.setText("加载失败");
		if (callback != null) {
			callback.run();
		}
	}

}
