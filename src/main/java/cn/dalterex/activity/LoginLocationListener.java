/*
 * Receives a location fix and stores it in the application. It then posts an AreaTextRunnable
 * through runOnUiThread, because the login screen's views may only change on the UI thread.
 */
package cn.dalterex.activity;

import cn.dalterex.YunNanTV;
import cn.dalterex.core.LocationCallback;

final class LoginLocationListener implements LocationCallback {

	final LoginActivity loginActivity;

	private final YunNanTV yunNanTV;

	LoginLocationListener(LoginActivity activity, YunNanTV app) {
		loginActivity = activity;
		yunNanTV = app;
	}

	public final void onLocated(double d, double d1, String s) {
		yunNanTV.updateLocation(d, d1, s);
		loginActivity.runOnUiThread(new AreaTextRunnable(this, yunNanTV));
	}
}
