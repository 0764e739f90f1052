package cn.dalterex.activity;

import cn.dalterex.core.HttpUtils;

import java.util.List;

final class NextVideoThread extends Thread {
	private final List params;
	final RtmpEventHandler this$1;

	NextVideoThread(final RtmpEventHandler this$1, final List params) {
		super();
		this.this$1 = this$1;
		this.params = params;
	}

	@Override
	public final void run() {
		// Posts the prepared id/type pairs; the reply arrives as code 3002.
		HttpUtils.postParams("play!next", this.params, 3002, this.this$1.this$0);
	}
}
