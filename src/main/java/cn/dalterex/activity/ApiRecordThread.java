package cn.dalterex.activity;

import cn.dalterex.core.HttpUtils;

final class ApiRecordThread extends Thread {
	final PlayerRtmpActivity this$0;

	ApiRecordThread(final PlayerRtmpActivity this$0) {
		super();
		this.this$0 = this$0;
	}

	@Override
	public final void run() {
		// type=1 is fixed; the reply comes back as code 102.
		HttpUtils.postParams("api?reqNo=800101&type=1&id=" + this.this$0.videoId, null, 102, this.this$0);
	}
}
