/*
 * Forwards Vitamio buffering progress. It records the percentage on MVideoView and notifies the
 * view's buffering listener only while the state is 3. It also passes each event to a registered
 * OnBufferingUpdateListener.
 */
package cn.dalterex.widget;

import io.vov.vitamio.MediaPlayer;

final class MVideoViewBufferingListener implements MediaPlayer.OnBufferingUpdateListener {
	final MVideoView videoView;
	
	MVideoViewBufferingListener(MVideoView videoView) {
		this.videoView = videoView;
	}
	
	public final void onBufferingUpdate(MediaPlayer mp, int percent) {
		if (videoView.currentState == 3
				&& videoView.bufferingListener != null) {
			videoView.bufferingListener.onBuffer(percent);
		}

		videoView.bufferPercentage = percent;
		if (videoView.onBufferingUpdateListener != null) {
			videoView.onBufferingUpdateListener.onBufferingUpdate(mp, percent);
		}

	}

}
