/*
 * Dialog action attached to code 5 messages in ActivityHandler; its run() calls
 * BaseActivity.onBackground.
 */
package cn.dalterex.core;

import android.os.Message;

final class RefreshTask implements Runnable {

	final ActivityHandler handler;

	private final Message message;

	RefreshTask(ActivityHandler handler, Message message) {
		this.handler = handler;
		this.message = message;
	}

	@Override
	public final void run() {
		BaseActivity.onBackground();
	}
}
