/*
 * Dialog callback for handler message 334; running it finishes the handler's activity.
 */
package cn.dalterex.activity;

final class PlayerRtmpFinishActivityRunnable implements Runnable {

	final PlayerRtmpMessageHandler handler;

	PlayerRtmpFinishActivityRunnable(final PlayerRtmpMessageHandler handler) {

		this.handler = handler;

	}

	@Override
	public final void run() {

		handler.activity.finish();

	}

}
