/*
 * Does the same play logging as RecordPlayStartThread without the started guard. Each run with a
 * video id of 1 or more saves the local log, when free or the threshold is reached, and posts to
 * play with code 3001.
 */
package cn.dalterex.activity;

import cn.dalterex.YunNanTV;
import cn.dalterex.core.HttpUtils;
import cn.dalterex.dao.PlayLogDao;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

final class RecordPlayThread extends Thread {
	final PlayerVtmActivity activity;

	RecordPlayThread(PlayerVtmActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void run() {
		// Ids below 1 are skipped entirely, with no local log and no request.
		if(this.activity.videoId >= 1) {
			if(((YunNanTV) this.activity.getApplication()).isLowThresholdReached() || this.activity.fee == 0) {
				PlayLogDao.savePlayLog(this.activity.videoId, this.activity.videoName, this.activity.icon, null, this.activity.videoUrl, 0, this.activity.fee, this.activity.createTime, this.activity.uploaderName);
			}

			List params = new ArrayList(2);
			params.add(new BasicNameValuePair("id", new StringBuilder(String.valueOf(this.activity.videoId)).toString()));
			HttpUtils.postParams("play", params, Integer.valueOf(3001), this.activity);
		}
	}
}
