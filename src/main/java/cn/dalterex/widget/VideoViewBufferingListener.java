/*
 * Stores each percentage the player reports in the video view's bufferPercent, replacing the
 * previous value.
 */
package cn.dalterex.widget;

import android.media.MediaPlayer;

/**
 * Keeps the buffered percentage for the controller.
 */
final class VideoViewBufferingListener implements MediaPlayer.OnBufferingUpdateListener {
	final VideoView videoView;

	VideoViewBufferingListener(VideoView videoView) {
		this.videoView = videoView;
	}

	public final void onBufferingUpdate(MediaPlayer mp, int percent) {
		videoView.bufferPercent = percent;
	}
}
