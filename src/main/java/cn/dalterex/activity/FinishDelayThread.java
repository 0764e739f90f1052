/*
 * Polls finished once a second for about ten seconds, and finishes the player itself if it is
 * still open; interrupts are swallowed.
 */
package cn.dalterex.activity;

final class FinishDelayThread extends Thread {

	FinishDelayThread(VipTimeoutThread viptimeoutthread) {
		owner = viptimeoutthread;
	}

	@Override
	public final void run() {
		for (int i = 0; i < 10; i++) {
			if (owner.player.finished)
				return;
			try {
				Thread.sleep(1000L);
			} catch (Exception exception) {
			}
		}

		owner.player.finish();
	}

	final VipTimeoutThread owner;
}
