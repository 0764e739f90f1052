/*
 * On each size change, copies the player's video size into the video view and fixes the surface to
 * that size.
 */
package cn.dalterex.widget;

import android.media.MediaPlayer;

/**
 * Takes the video's size and gives the surface that size.
 */
final class VideoViewSizeListener implements MediaPlayer.OnVideoSizeChangedListener {
	final VideoView videoView;

	VideoViewSizeListener(VideoView videoView) {
		this.videoView = videoView;
	}

	public final void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		videoView.videoWidth = mp.getVideoWidth();
		videoView.videoHeight = mp.getVideoHeight();
		// Reads the size from the player, not the parameters; a zero width or height leaves the
		// surface's size as it was.
		if (videoView.videoWidth != 0 && videoView.videoHeight != 0) {
			videoView.getHolder().setFixedSize(videoView.videoWidth, videoView.videoHeight);
		}
	}
}
