/*
 * Binds the player to the surface. Creating the surface stores the holder and opens the video, and
 * destroying it releases the player. A size change that matches the prepared video runs any
 * pending seek and starts playback.
 */
package cn.dalterex.widget;

import android.view.SurfaceHolder;

/**
 * Opens the video when the surface is there, starts it once the surface has the video's size, and
 * lets the player go with the surface.
 */
final class VideoViewSurfaceCallback implements SurfaceHolder.Callback {
	final VideoView videoView;

	VideoViewSurfaceCallback(VideoView videoView) {
		this.videoView = videoView;
	}

	public final void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
		videoView.videoVisibleWidth = w;
		videoView.videoVisibleHeight = h;
		// This is the case VideoViewPreparedListener leaves to this callback, when the surface did
		// not yet have the video's size.
		if (videoView.mediaPlayer != null && videoView.prepared && videoView.videoWidth == w
				&& videoView.videoHeight == h) {
			if (videoView.seekWhenPrepared != 0) {
				videoView.mediaPlayer.seekTo(videoView.seekWhenPrepared);
				VideoView.clearPendingSeek(videoView);
			}
			videoView.mediaPlayer.start();
			if (videoView.mediaController != null) {
				videoView.mediaController.show();
			}
		}
	}

	public final void surfaceCreated(SurfaceHolder holder) {
		videoView.surfaceHolder = holder;
		VideoView.openVideo(videoView);
	}

	public final void surfaceDestroyed(SurfaceHolder holder) {
		videoView.surfaceHolder = null;
		if (videoView.mediaController != null) {
			videoView.mediaController.hide();
		}
		if (videoView.mediaPlayer != null) {
			// The player is reset and released before its reference is cleared, so no player
			// outlives its surface.
			videoView.mediaPlayer.reset();
			videoView.mediaPlayer.release();
			VideoView.clearPlayer(videoView);
		}
	}
}
