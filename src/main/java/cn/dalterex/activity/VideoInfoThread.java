/*
 * Runs on its own thread and posts play!video with the activity's videoId, passing code 3003 and
 * the activity to HttpUtils.
 */
package cn.dalterex.activity;

import cn.dalterex.core.HttpUtils;

final class VideoInfoThread extends Thread {
	final PlayerRtmpActivity activity;

	VideoInfoThread(final PlayerRtmpActivity activity) {
		super();
		this.activity = activity;
	}

	public final void run() {
		HttpUtils.postParams("play!video?id=" + this.activity.videoId, null, 3003, this.activity);
	}
}
