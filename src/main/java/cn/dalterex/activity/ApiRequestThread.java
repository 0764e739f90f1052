package cn.dalterex.activity;

import cn.dalterex.core.HttpUtils;

final class ApiRequestThread extends Thread {
	final PlayerRtmpActivity this$0;

	ApiRequestThread(final PlayerRtmpActivity this$0) {
		super();
		this.this$0 = this$0;
	}

	@Override
	public final void run() {
		// Fire and forget: null callbacks, so no reply reaches the activity.
		HttpUtils.postParams("api?reqNo=3203&id=" + this.this$0.videoId, null, null);
	}
}
