/*
 * Dialog callback that MainHandler attaches for code 5; it calls the activity's onRetry hook,
 * which does nothing unless a subclass overrides it.
 */
package cn.dalterex.core;

import android.os.Message;

final class HandlerRetryRunnable implements Runnable {
	final MainHandler handler;

	private final Message message;

	HandlerRetryRunnable(final MainHandler h, final Message msg) {
		this.handler = h;
		this.message = msg;
	}

	@Override
	public final void run() {
		this.handler.activity.onRetry();
	}
}
