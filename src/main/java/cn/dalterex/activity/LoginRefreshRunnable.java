/*
 * Runnable that calls LoginActivity.refreshLogin on the activity it was built with.
 */
package cn.dalterex.activity;

final class LoginRefreshRunnable implements Runnable {

	final LoginActivity activity;

	LoginRefreshRunnable(LoginActivity loginActivity) {
		activity = loginActivity;
	}

	public final void run() {
		LoginActivity.refreshLogin(activity);
	}
}
