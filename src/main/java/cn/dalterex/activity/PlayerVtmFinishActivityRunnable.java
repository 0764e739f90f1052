/*
 * Dialog callback that PlayerVtmMessageHandler passes for message 334; running it finishes that
 * handler's activity.
 */
package cn.dalterex.activity;

final class PlayerVtmFinishActivityRunnable implements Runnable {
	final PlayerVtmMessageHandler handler;

	PlayerVtmFinishActivityRunnable(PlayerVtmMessageHandler handler) {
		super();
		this.handler = handler;
	}

	@Override
	public final void run() {
		this.handler.activity.finish();
	}
}
