/*
 * Trial timer: polls every two seconds until the elapsed seconds reach app.selectedIndex, then
 * starts ExitCountdownThread and posts the VIP prompt to the UI thread. If the activity starts
 * finishing first, it returns without either.
 */
package cn.dalterex.activity;

import cn.dalterex.YunNanTV;

final class PlayerTimeoutThread extends Thread {
	final PlayerVtmActivity activity;
	private final YunNanTV app;

	PlayerTimeoutThread(PlayerVtmActivity activity, YunNanTV app) {
		super();
		this.activity = activity;
        this.app = app;
	}

	@Override
	public final void run() {
		int elapsed = 0;
		while(true) {
			if(this.activity.finishing) {
				return;
			}

			// With selectedIndex 0 it breaks at once. With 5 it sleeps at 0, 2 and 4 and breaks at
			// 6.
			if(elapsed >= this.app.selectedIndex) {
				break;
			}

			try {
				Thread.sleep(2000);
			}
			catch(Exception e) {
			}

			elapsed += 2;
		}

		new ExitCountdownThread(this).start();
		this.activity.runOnUiThread(new VipPromptRunnable(this, this.app));
	}
}
