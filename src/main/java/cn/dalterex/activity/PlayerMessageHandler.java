/*
 * Reacts to player events carried as an "event" int in the message bundle. Event 265 either ends a
 * running ad or advances to the next episode. Event 259 reveals the video and starts progress
 * tracking once buffering passes 98 percent. Other events are ignored.
 */
package cn.dalterex.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.dalterex.bean.MVideo;

/**
 * 播放器消息处理器
 */
final class PlayerMessageHandler extends Handler {

	PlayerMessageHandler(MPlayerActivity mplayeractivity) {
		player = mplayeractivity;
	}

	@Override
	public final void handleMessage(Message message) {

		int i = message.getData().getInt("event");
		switch (i) {
		case 265:
			int k;
			// Ending an ad takes priority over the episode advance; endAd gets false here, while
			// the countdown path in PlayerHandler passes true.
			if (player.adPlaying) {
				MPlayerActivity.clearAdPlaying(player);
				MPlayerActivity.endAd(player, false);
				break;
			}
			if (player.videos == null || player.videos.size() == 0)
				break;

			if (player.videoId == null || player.videoId < 1)
				break;
			int j = player.videos.size();
			k = 0;
			// Finds the current video by id and plays the one after it from position 0. For the
			// last episode, or an id not in the list, nothing is started.
			for (; k < j; k++) {

				MVideo video = (MVideo) player.videos.get(k);
				if (video == null || player.videoId.longValue() != video.getId().longValue())
					continue;
				if (k < j - 1) {

					MVideo video1 = (MVideo) player.videos.get(k + 1);
					if (video1 != null) {
						player.videoId = video1.getId();
						if (player.mVideoAdapter != null) {
							player.mVideoAdapter.setSelectedId(player.videoId);
							player.mVideoAdapter.notifyDataSetChanged();
						}
						player.startPosition = 0;
						MPlayerActivity.playStream(player, video1.getUrl());
					}
				}
				break;
			}

			break;

		case 259:
			if (player.mediaPlayer == null)
				break;

			int bufferingSize = player.mediaPlayer.getBuffering();
			if (bufferingSize > 98) {
				player.progressView.setVisibility(View.GONE);
				player.surfaceView.setVisibility(View.VISIBLE);
				player.showControls();
				// The media length stored here becomes the divisor for both the progress bar and
				// the seek listener.
				player.startTimeMark = player.mediaPlayer.getLength();
				String timeText = MPlayerActivity
						.formatTime(player.startTimeMark);
				player.nowTxt.setText(timeText);
				MPlayerActivity.startProgressThread(player);
			}

			new StringBuilder("MediaPlayerBuffering ")
					.append(bufferingSize).append("%");
			break;

		default:
			break;
		}
	}

	final MPlayerActivity player;
}
