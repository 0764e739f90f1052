/*
 * On playback completion, sets both the current and target states of MVideoView to 5, then calls
 * any completion listener with the view's player.
 */
package cn.dalterex.widget;

import io.vov.vitamio.MediaPlayer;

final class MVideoViewCompletionListener implements MediaPlayer.OnCompletionListener {
	final MVideoView videoView;

	MVideoViewCompletionListener(MVideoView videoView) {
		this.videoView = videoView;
	}
	
	public final void onCompletion(MediaPlayer mp) {
		videoView.currentState = 5;
		videoView.targetState = 5;
		if (videoView.onCompletionListener != null) {
			videoView.onCompletionListener.onCompletion(videoView.mediaPlayer);
		}
	}

}
