package cn.dalterex.activity;

import android.os.Handler;
import android.os.Message;

import cn.dalterex.core.ServerConfig;
import cn.dalterex.utils.AppFileUtils;
import cn.dalterex.utils.DialogUtils;
import cn.dalterex.utils.NetworkUtils;
import cn.dalterex.utils.PrefUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

final class RtmpEventHandler extends Handler {
	final PlayerRtmpActivity this$0;

	RtmpEventHandler(final PlayerRtmpActivity this$0) {
		super();
		this.this$0 = this$0;
	}

	@Override
	public final void handleMessage(final Message message) {
		// The event code is read from the message bundle's "event" key, not from message.what.
		switch (message.getData().getInt("event")) {
		case 259:
			if (this.this$0.mediaPlayer != null) {
				final int buffering = this.this$0.mediaPlayer.getBuffering();
				// Buffering at 98% or more counts as ready; lower values only update the loading
				// text.
				if (buffering >= 98) {
					DialogUtils.closeDialog();
					// While paused, loading is hidden without reading duration or logging the
					// play.
					if (this.this$0.adPlaying) {
						PlayerRtmpActivity.hideLoading(this.this$0);
					} else {
						if (!this.this$0.isLive) {
							this.this$0.videoInfoTime = this.this$0.mediaPlayer.getLength();
							final String formatTime = PlayerRtmpActivity.formatTime(this.this$0.videoInfoTime);
							if (this.this$0.currentTimeText != null) {
								this.this$0.currentTimeText.setText(formatTime);
							}
							PlayerRtmpActivity.startHeartbeat(this.this$0);
						}
						PlayerRtmpActivity.hideLoading(this.this$0);
						// pendingLoad makes the play record go out only once per video;
						// type 3202 sets the flag but sends nothing.
						if (!this.this$0.pendingLoad) {
							this.this$0.pendingLoad = true;
							if (this.this$0.videoType == 3202) {
								break;
							}
							new PlayRecordThread(this).start();
						}
					}
				} else {
					if (this.this$0.loadingText == null) {
						break;
					}
					if (this.this$0.videoType == 1) {
						// Zero buffering shows a connecting message; any other value shows the
						// percentage.
						if (buffering == 0) {
							this.this$0.loadingText.setText("直播  " + this.this$0.videoName + "  正在链接 ...");
						} else {
							this.this$0.loadingText.setText("直播  " + this.this$0.videoName + "  正在缓冲：" + buffering + "% ...");
						}
					} else if (buffering == 0) {
						this.this$0.loadingText.setText("视频  " + this.this$0.videoName + "  正在链接 ...");
					} else {
						this.this$0.loadingText.setText("视频  " + this.this$0.videoName + "  正在缓冲：" + buffering + "% ...");
					}
				}
				new StringBuilder("MediaPlayerBuffering ").append(buffering).append("%");
				return;
			}
			return;
		// Reached when playback ends: a paused player resumes instead of advancing.
		case 265:
			if (this.this$0.adPlaying) {
				this.this$0.adPlaying = false;
				PlayerRtmpActivity.restartPlayback(this.this$0, false);
				return;
			}
			final int networkType = NetworkUtils.getNetworkType();
			// Auto-advance runs only on network type 3, for non-live video, with the "wifi"
			// preference at 0 and progress above zero; otherwise the activity finishes.
			if (networkType != 3) {
				this.this$0.finish();
				return;
			}
			if (this.this$0.isLive) {
				this.this$0.finish();
				return;
			}
			if (PrefUtils.getInt("wifi") != 0) {
				this.this$0.finish();
				return;
			}
			if (this.this$0.progressBar != null && this.this$0.progressBar.getProgress() <= 0) {
				this.this$0.finish();
				return;
			}
			if (this.this$0.progressBar != null) {
				this.this$0.progressBar.setProgress(0);
			}
			if (this.this$0.loadingImage != null) {
				this.this$0.loadingImage.setVisibility(0);
				this.this$0.loadingProgress.setVisibility(0);
			}
			if (this.this$0.loadingText != null) {
				this.this$0.loadingText.setVisibility(0);
				this.this$0.loadingText.setText("正在加载下一视频...");
			}
			// With a local URL list, the entry after the current one plays via message 8001; no
			// match, or the last entry, finishes the activity.
			if (this.this$0.playUrls != null) {
				for (int i = 0; i < this.this$0.playUrls.length; ++i) {
					final String encodeUrl = AppFileUtils.encodeUrl(this.this$0.playUrls[i]);
					if (this.this$0.resolveUrl(encodeUrl).equals(this.this$0.playUrl) && i + 1 < this.this$0.playUrls.length) {
						// Id, name and createTime are cleared so the next item is not logged under
						// the old video's data.
						this.this$0.videoId = 0x0L;
						this.this$0.videoName = null;
						this.this$0.resetPlayer();
						this.this$0.playUrl = this.this$0.playUrls[i + 1];
						this.this$0.createTime = null;
						this.this$0.uiHandler.sendEmptyMessage(8001);
						return;
					}
				}
				this.this$0.finish();
				return;
			}
			final List<Object> list = new ArrayList<Object>(2);
			list.add(new BasicNameValuePair("id", new StringBuilder(String.valueOf(this.this$0.videoId)).toString()));
			// URLs under the UGC base add type 3 so the server picks the next video from that
			// source.
			if (this.this$0.playUrl.startsWith(ServerConfig.getInstance().getUgcUrl())) {
				list.add(new BasicNameValuePair("type", "3"));
			}
			new NextVideoThread(this, list).start();
			return;
		default:
			return;
		}
	}
}
