package cn.dalterex.widget;

import io.vov.vitamio.MediaPlayer;

final class BufferingListener implements MediaPlayer.OnBufferingUpdateListener {

	final IVideoView videoView;

	BufferingListener(IVideoView videoView) {
		this.videoView = videoView;
	}

	/**
	 * Reports the buffer percentage to the listener while playing, then stores and forwards it.
	 */
	@Override
	public final void onBufferingUpdate(MediaPlayer mp, int percent) {
		// State 3 is playing. listener hears the percent only while playing, but the value is
		// stored and forwarded in every state.
		if (this.videoView.mCurrentState == 3 && this.videoView.listener != null) {
			this.videoView.listener.onBuffer(percent);
		}
		this.videoView.mCurrentBufferPercentage = percent;
		if (this.videoView.mOnBufferingUpdateListener != null) {
			this.videoView.mOnBufferingUpdateListener.onBufferingUpdate(mp, percent);
		}
	}
}
