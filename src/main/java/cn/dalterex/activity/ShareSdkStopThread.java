/*
 * Runs on its own thread and stops ShareSDK with the activity's base context.
 */
package cn.dalterex.activity;

import cn.sharesdk.framework.ShareSDK;

final class ShareSdkStopThread extends Thread {
	final PlayerRtmpActivity activity;

	ShareSdkStopThread(final PlayerRtmpActivity activity) {
		super();
		this.activity = activity;
	}

	public final void run() {
		ShareSDK.stopSDK(this.activity.getBaseContext());
	}
}
