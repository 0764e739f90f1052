/*
 * Checks the activity's finishing flag before each of ten one-second sleeps and returns as soon as
 * it is set. Interrupted sleeps are ignored and counting continues.
 */
package cn.dalterex.activity;

final class PlayerRtmpFinishDelayThread extends Thread {

	final VipCheckThread thread;

	PlayerRtmpFinishDelayThread(final VipCheckThread thread) {

		this.thread = thread;

	}

	@Override
	public final void run() {

		// 等待十秒，如果仍未确认VIP，则关闭界面

		for (int i = 0;i < 10; i++) {

			if (!thread.activity.finishing) {

				try {

					Thread.sleep(1000);

				} catch (final Exception e) {

				}

			} else {

				return;

			}

		}

		thread.activity.finish();

	}

}
