package cn.dalterex.activity;

import cn.dalterex.YunNanTV;
import cn.dalterex.core.HttpUtils;
import cn.dalterex.dao.PlayLogDao;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

final class PlayRecordThread extends Thread {
	final RtmpEventHandler this$1;

	PlayRecordThread(final RtmpEventHandler this$1) {
		super();
		this.this$1 = this$1;
	}

	@Override
	public final void run() {
		// Ids below 1 are neither logged locally nor reported.
		if (this.this$1.this$0.videoId >= 0x1L) {
			// Saved locally only when the application's low threshold is reached or the video is
			// free (fee 0); the server report is sent either way.
			if (((YunNanTV) this.this$1.this$0.getApplication()).isLowThresholdReached() || this.this$1.this$0.fee == 0) {
				PlayLogDao.savePlayLog(this.this$1.this$0.videoId, this.this$1.this$0.videoName, this.this$1.this$0.uploaderIcon, null,
						this.this$1.this$0.playUrl, 0, this.this$1.this$0.fee, this.this$1.this$0.createTime, this.this$1.this$0.uploaderName);
			}
			final List<NameValuePair> list = new ArrayList<NameValuePair>(2);
			list.add(new BasicNameValuePair("id", new StringBuilder(String.valueOf(this.this$1.this$0.videoId)).toString()));
			// The reply comes back to the activity with request code 3001.
			HttpUtils.postParams("play", list, 3001, this.this$1.this$0);
		}
	}
}
