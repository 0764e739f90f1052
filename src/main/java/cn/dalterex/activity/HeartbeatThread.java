/*
 * Posts message 4001 to the activity's uiHandler about once a second, so the periodic work runs on
 * the handler's thread.
 */
package cn.dalterex.activity;

import android.os.Message;

final class HeartbeatThread extends Thread {
	final PlayerRtmpActivity activity;

	HeartbeatThread(final PlayerRtmpActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void run() {
		// Ends once the activity is finishing; pausedByUser only suppresses sending.
		while (!this.activity.finishing) {
			if (!this.activity.pausedByUser) {
				final Message message = new Message();
				message.what = 4001;
				this.activity.uiHandler.sendMessage(message);
			}
			// If the sleep is interrupted it just ends early, and the loop goes on.
			try {
				Thread.sleep(1000L);
			} catch (Exception ex) {
			}
		}
	}
}
