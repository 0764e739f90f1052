package cn.dalterex.activity;

final class FinishActivityRunnable2 implements Runnable {

	final PlayerMessageHandler3 handler;

	FinishActivityRunnable2(final PlayerMessageHandler3 handler) {

		this.handler = handler;

	}

	@Override
	public final void run() {

		// Invoked from the dialog's confirm action.
		handler.activity.finish();

	}

}
