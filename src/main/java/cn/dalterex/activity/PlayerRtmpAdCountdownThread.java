/*
 * Posts 6011 to the activity's UI handler about once a second and decrements adLength after each
 * sleep. It stops once adLength drops below zero or adText becomes null.
 */
package cn.dalterex.activity;

// 倒计时
final class PlayerRtmpAdCountdownThread extends Thread {

	final PlayerRtmpActivity activity;

	PlayerRtmpAdCountdownThread(final PlayerRtmpActivity activity) {

		this.activity = activity;

	}

	@Override
	public final void run() {

		while (activity.adLength >= 0 && activity.adText != null) {

			activity.uiHandler.sendEmptyMessage(6011);
			try {

				Thread.sleep(1000);

			} catch (final Exception e) {}

			if (activity.adText == null) {

				break;

			} else {

				activity.adLength--;

			}

		}

	}

}
