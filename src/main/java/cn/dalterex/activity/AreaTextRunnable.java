/*
 * Puts the application's current city into the login screen's area view; LoginLocationListener
 * posts it to the UI thread after a location fix.
 */
package cn.dalterex.activity;

import cn.dalterex.YunNanTV;

final class AreaTextRunnable implements Runnable {

	final LoginLocationListener listener;

	private final YunNanTV app;

	AreaTextRunnable(LoginLocationListener listener, YunNanTV yunNanTV) {
		this.listener = listener;
		app = yunNanTV;
	}

	public final void run() {
		listener.loginActivity.areaView.setText(app.getCity());
	}
}
