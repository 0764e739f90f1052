package cn.dalterex.activity;

import cn.sharesdk.framework.ShareSDK;

final class ShareSdkStopThread extends Thread {
	final PlayerRtmpActivity this$0;

	ShareSdkStopThread(final PlayerRtmpActivity this$0) {
		super();
		this.this$0 = this$0;
	}

	public final void run() {
		// Runs on its own thread so stopping the SDK does not block the caller.
		ShareSDK.stopSDK(this.this$0.getBaseContext());
	}
}
