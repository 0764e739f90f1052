/*
 * Records a video start. For ids of 1 or more it may write a local play-log entry, then it always
 * posts play with the id and code 3001. The local entry is saved only when the application reports
 * isLowThresholdReached or the video's fee is 0.
 */
package cn.dalterex.activity;

import cn.dalterex.YunNanTV;
import cn.dalterex.core.HttpUtils;
import cn.dalterex.dao.PlayLogDao;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

final class PlayRecordThread extends Thread {
	final RtmpEventHandler handler;

	PlayRecordThread(final RtmpEventHandler handler) {
		super();
		this.handler = handler;
	}

	@Override
	public final void run() {
		// Ids of 0 or below skip both steps. This includes the 0 that RtmpEventHandler sets when
		// it moves to the next playUrls entry.
		if (this.handler.activity.videoId >= 0x1L) {
			if (((YunNanTV) this.handler.activity.getApplication()).isLowThresholdReached() || this.handler.activity.fee == 0) {
				PlayLogDao.savePlayLog(this.handler.activity.videoId, this.handler.activity.videoName, this.handler.activity.uploaderIcon, null,
						this.handler.activity.playUrl, 0, this.handler.activity.fee, this.handler.activity.createTime, this.handler.activity.uploaderName);
			}
			// The list holds only the id; capacity 2 is just a starting size.
			final List<NameValuePair> list = new ArrayList<NameValuePair>(2);
			list.add(new BasicNameValuePair("id", new StringBuilder(String.valueOf(this.handler.activity.videoId)).toString()));
			HttpUtils.postParams("play", list, 3001, this.handler.activity);
		}
	}
}
