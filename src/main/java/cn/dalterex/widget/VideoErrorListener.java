package cn.dalterex.widget;

import android.media.MediaPlayer;

/**
 * Relays a player error to the ad view's listener, passing the view's own player; with no
 * listener the error counts as handled.
 */
final class VideoErrorListener implements MediaPlayer.OnErrorListener {
	final ADVideoView videoView;

	VideoErrorListener(ADVideoView videoView) {
		this.videoView = videoView;
	}

	public final boolean onError(MediaPlayer mp, int what, int extra) {
		if (videoView.mOnErrorListener != null) {
			// The caller gets the view's player, not mp. Its return value decides whether the
			// error counts as handled.
			return videoView.mOnErrorListener.onError(videoView.mMediaPlayer, what, extra);
		}
		return true;
	}
}
