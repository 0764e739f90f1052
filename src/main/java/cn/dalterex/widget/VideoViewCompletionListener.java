package cn.dalterex.widget;

import android.media.MediaPlayer;

/**
 * Hides the controller and tells the caller that the video has ended.
 */
final class VideoViewCompletionListener implements MediaPlayer.OnCompletionListener {
	final VideoView videoView;

	VideoViewCompletionListener(VideoView videoView) {
		this.videoView = videoView;
	}

	public final void onCompletion(MediaPlayer mp) {
		if (videoView.mediaController != null) {
			// Hidden first, so the controller is not left showing after the end.
			videoView.mediaController.hide();
		}
		if (videoView.completionListener != null) {
			// The caller gets the view's player, not the mp argument.
			videoView.completionListener.onCompletion(videoView.mediaPlayer);
		}
	}
}
