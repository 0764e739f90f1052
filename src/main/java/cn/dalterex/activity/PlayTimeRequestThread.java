/*
 * Worker thread that records a live play-time entry. It first toggles the entry locally through
 * PlayTimesDao. It then posts the entry to the api endpoint with reqNo 3130101, the given id, the
 * current video id and the time string. The reply goes to the activity under request code 104.
 */
package cn.dalterex.activity;

import cn.dalterex.bean.LivePlayTime;
import cn.dalterex.core.HttpUtils;
import cn.dalterex.dao.PlayTimesDao;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

final class PlayTimeRequestThread extends Thread {
	final StartPlayTimeRequestRunnable launcher;
	private final LivePlayTime time;
    private final Long id;

	PlayTimeRequestThread(StartPlayTimeRequestRunnable launcher, LivePlayTime time, Long id) {
        super();
		this.launcher = launcher;
        this.time = time;
        this.id = id;
	}

	@Override
	public final void run() {
		String timeStr = this.time.getTimeStr();
        // The local toggle runs before the post and does not depend on its outcome.
        PlayTimesDao.toggleHm(Long.valueOf(this.launcher.activity.videoId), timeStr);
		List params = new ArrayList(4);
		// The string concatenation turns a null id into the text "null" instead of throwing.
		params.add(new BasicNameValuePair("id", id + ""));
		params.add(new BasicNameValuePair("type", "0"));
		params.add(new BasicNameValuePair("mid", launcher.activity.videoId + ""));
		params.add(new BasicNameValuePair("reqNo", "3130101"));
		params.add(new BasicNameValuePair("content", timeStr));
		HttpUtils.postParams("api", params, Integer.valueOf(104), this.launcher.activity);
	}
}
