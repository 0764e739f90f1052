package cn.dalterex.widget;

import android.media.MediaPlayer;

/**
 * Marks the view prepared, tells the caller, then runs the seek and start asked for meanwhile
 * (at once, or when the surface has the video's size).
 */
final class VideoViewPreparedListener implements MediaPlayer.OnPreparedListener {
	final VideoView videoView;

	VideoViewPreparedListener(VideoView videoView) {
		this.videoView = videoView;
	}

	public final void onPrepared(MediaPlayer mp) {
		// Marked prepared first, so that the surface callback can start playback later.
		VideoView.markPrepared(videoView);
		if (videoView.onPreparedListener != null) {
			videoView.onPreparedListener.onPrepared(videoView.mediaPlayer);
		}
		if (videoView.mediaController != null) {
			videoView.mediaController.setEnabled(true);
		}
		videoView.videoWidth = mp.getVideoWidth();
		videoView.videoHeight = mp.getVideoHeight();
		// A zero size means the player has no video size. The seek and start then go ahead at
		// once.
		if (videoView.videoWidth != 0 && videoView.videoHeight != 0) {
			videoView.getHolder().setFixedSize(videoView.videoWidth, videoView.videoHeight);
			// Otherwise the surface callback seeks and starts once the surface has the size.
			if (videoView.videoVisibleWidth != videoView.videoWidth
					|| videoView.videoVisibleHeight != videoView.videoHeight) {
				return;
			}
		}
		// 0 means no seek is pending.
		if (videoView.seekWhenPrepared != 0) {
			videoView.mediaPlayer.seekTo(videoView.seekWhenPrepared);
			VideoView.clearPendingSeek(videoView);
		}
		if (videoView.startWhenPrepared) {
			videoView.mediaPlayer.start();
			VideoView.clearPendingStart(videoView);
			if (videoView.mediaController != null) {
				videoView.mediaController.show();
			}
		}
	}
}
