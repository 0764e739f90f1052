/*
 * Stores each buffering percentage from android.media.MediaPlayer into ADVideoView's
 * mBufferPercentage, without state checks or forwarding.
 */
package cn.dalterex.widget;

import android.media.MediaPlayer;

final class VideoBufferingListener implements MediaPlayer.OnBufferingUpdateListener {

	final ADVideoView videoView;

	VideoBufferingListener(ADVideoView videoView) {
		this.videoView = videoView;
	}

	@Override
	public final void onBufferingUpdate(MediaPlayer mp, int percent) {
		this.videoView.mBufferPercentage = percent;
	}
}
