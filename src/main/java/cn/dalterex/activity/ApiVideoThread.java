/*
 * Runs on its own thread and posts request 300101 for the activity's videoId, handing HttpUtils
 * code 101 and the activity.
 */
package cn.dalterex.activity;

import cn.dalterex.core.HttpUtils;

final class ApiVideoThread extends Thread {
	final PlayerRtmpActivity activity;

	ApiVideoThread(final PlayerRtmpActivity activity) {
		super();
		this.activity = activity;
	}

	public final void run() {
		HttpUtils.postParams("api?reqNo=300101&id=" + this.activity.videoId, null, 101, this.activity);
	}
}
