/*
 * Runs on its own thread and posts request 800101 with type 1 and the activity's videoId, passing
 * code 102 and the activity to HttpUtils.
 */
package cn.dalterex.activity;

import cn.dalterex.core.HttpUtils;

final class ApiRecordThread extends Thread {
	final PlayerRtmpActivity activity;

	ApiRecordThread(final PlayerRtmpActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void run() {
		HttpUtils.postParams("api?reqNo=800101&type=1&id=" + this.activity.videoId, null, 102, this.activity);
	}
}
