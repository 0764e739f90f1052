/*
 * Records the first start of a video once the player is prepared. For an id of 1 or more that is
 * not yet started, it sets started. It saves a local play log when the app's low threshold is
 * reached or fee is 0. Either way it posts the id to play with request code 3001.
 */
package cn.dalterex.activity;

import cn.dalterex.YunNanTV;
import cn.dalterex.core.HttpUtils;
import cn.dalterex.dao.PlayLogDao;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

final class RecordPlayStartThread extends Thread {
	final PlayerPreparedListener listener;

	RecordPlayStartThread(PlayerPreparedListener listener) {
		super();
		this.listener = listener;
	}

	@Override
	public final void run() {
		if(this.listener.activity.videoId >= 1) {
			// The started flag makes repeat onPrepared calls for the same video skip both the log
			// and the post.
			if(!this.listener.activity.started) {
				this.listener.activity.started = true;
				// A paid video with the threshold not reached is still reported to the server but
				// gets no local log.
				if(((YunNanTV) this.listener.activity.getApplication()).isLowThresholdReached() || this.listener.activity.fee == 0) {
					PlayLogDao.savePlayLog(this.listener.activity.videoId, this.listener.activity.videoName, this.listener.activity.icon, null, this.listener.activity.videoUrl, 0, this.listener.activity.fee, this.listener.activity.createTime, this.listener.activity.uploaderName);
				}

				List params = new ArrayList(2);
				params.add(new BasicNameValuePair("id", new StringBuilder(String.valueOf(this.listener.activity.videoId)).toString()));
				HttpUtils.postParams("play", params, Integer.valueOf(3001), this.listener.activity);
			}
		}
	}
}
