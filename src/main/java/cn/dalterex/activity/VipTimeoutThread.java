/*
 * Waits in two-second steps until app.selectedPage is reached, then starts FinishDelayThread and
 * posts VipDialogTask.
 */
package cn.dalterex.activity;

import cn.dalterex.YunNanTV;

final class VipTimeoutThread extends Thread {

	VipTimeoutThread(MPlayerActivity mplayeractivity, YunNanTV yunnantv) {
		player = mplayeractivity;
		app = yunnantv;
	}

	@Override
	public final void run() {
		int i = 0;

		do {
			if (player.finished)
				break;
			// With selectedPage 5 the checks fall at 0, 2, 4 and 6, so it fires after about six
			// seconds; zero or less fires at once.
			if (i >= app.selectedPage) {
				(new FinishDelayThread(this)).start();
				player.runOnUiThread(new VipDialogTask(this, app));
				break;
			}
			try {
				Thread.sleep(2000L);
			} catch (Exception exception) {
			}
			i += 2;
		} while (true);
	}

	private final YunNanTV app;

	final MPlayerActivity player;
}
