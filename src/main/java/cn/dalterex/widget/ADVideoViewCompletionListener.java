/*
 * Relays playback completion from the platform MediaPlayer to ADVideoView's own completion
 * listener, but only when one is registered.
 */
package cn.dalterex.widget;

import android.media.MediaPlayer;

final class ADVideoViewCompletionListener implements MediaPlayer.OnCompletionListener {
	final ADVideoView videoView;

	ADVideoViewCompletionListener(ADVideoView videoView) {
		this.videoView = videoView;
	}
	
	public final void onCompletion(MediaPlayer mp) {
		if (videoView.mOnCompletionListener != null) {
			// Hands over the view's own player, not the mp argument.
			videoView.mOnCompletionListener.onCompletion(videoView.mMediaPlayer);
		}
	}

}
