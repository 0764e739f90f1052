/*
 * Dialog action for the login prompt; its run() calls BaseActivity.goToLogin.
 */
package cn.dalterex.core;

final class HandlerStopTask implements Runnable {

	final ActivityHandler handler;

	HandlerStopTask(ActivityHandler handler) {
		this.handler = handler;
	}

	@Override
	public final void run() {
		BaseActivity.goToLogin();
	}
}
