package cn.dalterex.widget;

import android.media.MediaPlayer;

/**
 * Hides the controller and passes the error to the caller; the error counts as handled.
 */
final class VideoViewErrorListener implements MediaPlayer.OnErrorListener {
	final VideoView videoView;

	VideoViewErrorListener(VideoView videoView) {
		this.videoView = videoView;
	}

	public final boolean onError(MediaPlayer mp, int what, int extra) {
		if (videoView.mediaController != null) {
			videoView.mediaController.hide();
		}
		if (videoView.errorListener != null) {
			// The caller's return value is ignored. Returning true keeps MediaPlayer from also
			// calling the completion listener.
			videoView.errorListener.onError(videoView.mediaPlayer, what, extra);
		}
		return true;
	}
}
