/*
 * Runs on its own thread and posts request 3203 for the activity's videoId. Unlike the other
 * request threads, it passes no result code or activity.
 */
package cn.dalterex.activity;

import cn.dalterex.core.HttpUtils;

final class ApiRequestThread extends Thread {
	final PlayerRtmpActivity activity;

	ApiRequestThread(final PlayerRtmpActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void run() {
		HttpUtils.postParams("api?reqNo=3203&id=" + this.activity.videoId, null, null);
	}
}
