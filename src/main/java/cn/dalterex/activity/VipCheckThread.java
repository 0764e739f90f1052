/*
 * Polls every two seconds while the activity is not finishing. Once the counted seconds reach
 * tv.selectedIndex, it starts a delayed finish thread and posts the VIP dialog to the UI thread,
 * then stops.
 */
package cn.dalterex.activity;

import cn.dalterex.YunNanTV;

/**
 * VIP权限校验
 */
final class VipCheckThread extends Thread {

	final PlayerRtmpActivity activity;
	private final YunNanTV tv;

	VipCheckThread(final PlayerRtmpActivity activity, final YunNanTV tv) {

		this.activity = activity;
		this.tv = tv;

	}

	@Override
	public final void run() {

		int count = 0;

		do {

			if (activity.finishing) {

				break;

			} else if (count >= tv.selectedIndex) {

				new PlayerRtmpFinishDelayThread(this).start();

				activity.runOnUiThread(new ShowVipDialogTask(this, tv));

				break;

			} else {

				try {

					Thread.sleep(2000);

				} catch (final Exception e) {

				}

				// The count advances by the sleep length in seconds even if the sleep was
				// interrupted.
				count += 2;

			}

		} while (true);

	}

}
