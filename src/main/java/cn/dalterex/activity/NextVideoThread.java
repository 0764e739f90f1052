/*
 * Runs on its own thread and posts play!next with the parameters RtmpEventHandler built, using
 * code 3002 and that handler's activity.
 */
package cn.dalterex.activity;

import cn.dalterex.core.HttpUtils;

import java.util.List;

final class NextVideoThread extends Thread {
	private final List params;
	final RtmpEventHandler handler;

	NextVideoThread(final RtmpEventHandler handler, final List params) {
		super();
		this.handler = handler;
		this.params = params;
	}

	@Override
	public final void run() {
		HttpUtils.postParams("play!next", this.params, 3002, this.handler.activity);
	}
}
