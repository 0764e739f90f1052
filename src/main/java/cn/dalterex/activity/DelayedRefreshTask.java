/*
 * Runnable that, whenever it is run, asks the login activity to refresh the user's avatar.
 */
package cn.dalterex.activity;

final class DelayedRefreshTask implements Runnable {
	
	DelayedRefreshTask(LoginActivity loginactivity) {
		loginActivity = loginactivity;
	}

	@Override
	public final void run() {
		loginActivity.refreshUserAvatar();
	}

	final LoginActivity loginActivity;
}
