/*
 * Dialog callback that MainHandler attaches for code 4; it always finishes the handler's activity.
 */
package cn.dalterex.core;

final class HandlerFinishRunnable implements Runnable {
	final MainHandler handler;

	HandlerFinishRunnable(final MainHandler h) {
		this.handler = h;
	}

	@Override
	public final void run() {
		this.handler.activity.finish();
	}
}
