/*
 * Handles player events read from the "event" int in each message's bundle. Event 259 reports
 * buffering. At 98 or more it closes the loading UI; for a main, non-live video it also reads the
 * length, shows it, starts the heartbeat and sends one play record. Below 98 it shows a connecting
 * or buffering percentage. Event 265 decides what follows the current clip: it resumes the main
 * video after an ad, finishes the activity, steps through the local playUrls list, or asks the
 * server for the next video.
 */
package cn.dalterex.activity;

import android.os.Handler;
import android.os.Message;

import android.view.View;
import cn.dalterex.core.ServerConfig;
import cn.dalterex.utils.AppFileUtils;
import cn.dalterex.utils.DialogUtils;
import cn.dalterex.utils.NetworkUtils;
import cn.dalterex.utils.PrefUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

final class RtmpEventHandler extends Handler {
	final PlayerRtmpActivity activity;

	RtmpEventHandler(final PlayerRtmpActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void handleMessage(final Message message) {
		// A bundle without "event" reads as 0, which falls to the default branch and does nothing.
		switch (message.getData().getInt("event")) {
		case 259:
			if (this.activity.mediaPlayer != null) {
				final int buffering = this.activity.mediaPlayer.getBuffering();
				// The threshold is 98, not 100. For example, 97 still shows "正在缓冲：97% ..." while
				// 98 clears the loading view.
				if (buffering >= 98) {
					DialogUtils.closeDialog();
					// While an ad plays, only the loading view is hidden. Reading the length, the
					// heartbeat and the play record wait for the main video.
					if (this.activity.adPlaying) {
						PlayerRtmpActivity.hideLoading(this.activity);
					} else {
						// Live streams skip reading the length and starting the heartbeat, but
						// still hide the loading view.
						if (!this.activity.isLive) {
							this.activity.videoInfoTime = this.activity.mediaPlayer.getLength();
							final String formatTime = PlayerRtmpActivity.formatTime(this.activity.videoInfoTime);
							if (this.activity.currentTimeText != null) {
								this.activity.currentTimeText.setText(formatTime);
							}
							PlayerRtmpActivity.startHeartbeat(this.activity);
						}
						PlayerRtmpActivity.hideLoading(this.activity);
						// pendingLoad makes the play record go out only once per video;
						// type 3202 sets the flag but sends nothing.
						if (!this.activity.pendingLoad) {
							this.activity.pendingLoad = true;
							if (this.activity.videoType == 3202) {
								break;
							}
							new PlayRecordThread(this).start();
						}
					}
				} else {
					// With no loading label there is nothing to update, so the method ends here.
					if (this.activity.loadingText == null) {
						break;
					}
					// Type 1 gets the live prefix and every other type gets the video prefix. A
					// buffering of 0 shows the connecting text in place of a percentage.
					if (this.activity.videoType == 1) {
						if (buffering == 0) {
							this.activity.loadingText.setText("直播  " + this.activity.videoName + "  正在链接 ...");
						} else {
							this.activity.loadingText.setText("直播  " + this.activity.videoName + "  正在缓冲：" + buffering + "% ...");
						}
					} else if (buffering == 0) {
						this.activity.loadingText.setText("视频  " + this.activity.videoName + "  正在链接 ...");
					} else {
						this.activity.loadingText.setText("视频  " + this.activity.videoName + "  正在缓冲：" + buffering + "% ...");
					}
				}
				new StringBuilder("MediaPlayerBuffering ").append(buffering).append("%");
				return;
			}
			return;
		// Event 265 decides what plays after the current clip, or closes the activity.
		case 265:
			// adPlaying is cleared before restarting, so the next 259 treats the stream as the
			// main video and sends its record.
			if (this.activity.adPlaying) {
				this.activity.adPlaying = false;
				PlayerRtmpActivity.restartPlayback(this.activity, false);
				return;
			}
			// Auto-advance needs network type 3, a non-live stream, a wifi preference of 0, and a
			// progress bar that is absent or above 0. Failing any one of these finishes the
			// activity.
			final int networkType = NetworkUtils.getNetworkType();
			if (networkType != 3) {
				this.activity.finish();
				return;
			}
			if (this.activity.isLive) {
				this.activity.finish();
				return;
			}
			if (PrefUtils.getInt("wifi") != 0) {
				this.activity.finish();
				return;
			}
			if (this.activity.progressBar != null && this.activity.progressBar.getProgress() <= 0) {
				this.activity.finish();
				return;
			}
			// Resetting to 0 means that if another 265 arrives before progress moves again, the
			// check above finishes the activity instead of advancing twice.
			if (this.activity.progressBar != null) {
				this.activity.progressBar.setProgress(0);
			}
			if (this.activity.loadingImage != null) {
				this.activity.loadingImage.setVisibility(View.VISIBLE);
				this.activity.loadingProgress.setVisibility(View.VISIBLE);
			}
			if (this.activity.loadingText != null) {
				this.activity.loadingText.setVisibility(View.VISIBLE);
				this.activity.loadingText.setText("正在加载下一视频...");
			}
			// With a local playlist, each entry is encoded and resolved, then compared with
			// playUrl. The raw entry after the match becomes playUrl, and message 8001 asks
			// uiHandler to play it. With three entries, a match at index 1 moves to index 2; a
			// match at the last entry, or no match, finishes the activity.
			if (this.activity.playUrls != null) {
				for (int i = 0; i < this.activity.playUrls.length; ++i) {
					final String encodeUrl = AppFileUtils.encodeUrl(this.activity.playUrls[i]);
					if (this.activity.resolveUrl(encodeUrl).equals(this.activity.playUrl) && i + 1 < this.activity.playUrls.length) {
						// A videoId of 0 makes PlayRecordThread skip the next record. The name and
						// createTime are cleared because they belonged to the previous entry.
						this.activity.videoId = 0x0L;
						this.activity.videoName = null;
						this.activity.resetPlayer();
						this.activity.playUrl = this.activity.playUrls[i + 1];
						this.activity.createTime = null;
						this.activity.uiHandler.sendEmptyMessage(8001);
						return;
					}
				}
				this.activity.finish();
				return;
			}
			// With no playlist, the server picks the next video from the current id.
			// NextVideoThread makes that post on its own thread.
			final List<Object> list = new ArrayList<Object>(2);
			list.add(new BasicNameValuePair("id", new StringBuilder(String.valueOf(this.activity.videoId)).toString()));
			// URLs that start with the configured UGC base also send type 3.
			if (this.activity.playUrl.startsWith(ServerConfig.getInstance().getUgcUrl())) {
				list.add(new BasicNameValuePair("type", "3"));
			}
			new NextVideoThread(this, list).start();
			return;
		default:
			return;
		}
	}
}
