/*
 * Background thread that toggles a play time locally and then posts it to the server against the
 * current video. The hour-minute string from the LivePlayTime is used both as the local key and as
 * the posted content.
 */
package cn.dalterex.activity;

import cn.dalterex.bean.LivePlayTime;
import cn.dalterex.core.HttpUtils;
import cn.dalterex.dao.PlayTimesDao;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

final class PostTimeCommentThread extends Thread {

	final PlayTimeCommentRunnable task;
	private final LivePlayTime time;
	private final Long targetId;

	PostTimeCommentThread(final PlayTimeCommentRunnable task, final LivePlayTime time, final Long targetId) {

		this.task = task;
		this.time = time;
		this.targetId = targetId;

	}

	@Override
	public final void run() {

		final String hm = time.getTimeStr();

		// The local toggle happens before the request, and this method does not check the
		// request's result.
		PlayTimesDao.toggleHm(task.activity.videoId, hm);

		// Capacity 4 is only an initial size; the list grows to hold the five parameters.
		final List<NameValuePair> params = new ArrayList<NameValuePair>(4);
		params.add(new BasicNameValuePair("id", targetId + ""));
		params.add(new BasicNameValuePair("type", "0"));
		params.add(new BasicNameValuePair("mid",  task.activity.videoId + ""));
		params.add(new BasicNameValuePair("reqNo", "3130101"));
		params.add(new BasicNameValuePair("content", hm));

		// Passes code 104 and the activity along with the parameters.
		HttpUtils.postParams("api", params, 104, task.activity);

	}

}
