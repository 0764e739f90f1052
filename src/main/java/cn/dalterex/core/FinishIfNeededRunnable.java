/*
 * Dialog callback that MainHandler attaches for code -99; it finishes the activity only when that
 * activity's finishOnFailure flag is set.
 */
package cn.dalterex.core;

final class FinishIfNeededRunnable implements Runnable {

	final MainHandler handler;

	FinishIfNeededRunnable(final MainHandler h) {
		this.handler = h;
	}

	@Override
	public final void run() {
		if (this.handler.activity.finishOnFailure) {
			this.handler.activity.finish();
		}
	}
}
