package cn.dalterex.activity;

import cn.dalterex.core.HttpUtils;

final class VideoInfoThread extends Thread {
	final PlayerRtmpActivity this$0;

	VideoInfoThread(final PlayerRtmpActivity this$0) {
		super();
		this.this$0 = this$0;
	}

	public final void run() {
		// The id goes in the query string; the reply is delivered as code 3003.
		HttpUtils.postParams("play!video?id=" + this.this$0.videoId, null, 3003, this.this$0);
	}
}
