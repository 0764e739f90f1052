/*
 * Background thread that waits about ten seconds, checking once a second, and then finishes the
 * player activity unless it is already finishing.
 */
package cn.dalterex.activity;

final class ExitCountdownThread extends Thread {
	final PlayerTimeoutThread timeoutThread;

	ExitCountdownThread(PlayerTimeoutThread timeoutThread) {
		super();
		this.timeoutThread = timeoutThread;
	}

	@Override
	public final void run() {
		int count = 0;
		while(true) {
			if(count < 10) {
				// Stops early, without calling finish, once the activity is finishing.
				if(this.timeoutThread.activity.finishing) {
					break;
				}

				try {
					Thread.sleep(1000);
				}
				catch(Exception e) {
				}

				// An interrupted sleep is swallowed and still counts as one tick.
				++count;
				continue;
			}

			this.timeoutThread.activity.finish();
			break;
		}
	}
}
