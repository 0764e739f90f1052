package cn.dalterex.activity;

import cn.dalterex.core.HttpUtils;

final class ApiVideoThread extends Thread {
	final PlayerRtmpActivity this$0;

	ApiVideoThread(final PlayerRtmpActivity this$0) {
		super();
		this.this$0 = this$0;
	}

	public final void run() {
		// The reply is delivered to the activity as code 101.
		HttpUtils.postParams("api?reqNo=300101&id=" + this.this$0.videoId, null, 101, this.this$0);
	}
}
