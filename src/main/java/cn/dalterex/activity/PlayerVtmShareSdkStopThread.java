/*
 * A thread that, when started, stops ShareSDK using the base context of the PlayerVtmActivity it
 * holds.
 */
package cn.dalterex.activity;

import cn.sharesdk.framework.ShareSDK;

final class PlayerVtmShareSdkStopThread extends Thread {
	final PlayerVtmActivity activity;

	PlayerVtmShareSdkStopThread(PlayerVtmActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void run() {
		ShareSDK.stopSDK(this.activity.getBaseContext());
	}
}
