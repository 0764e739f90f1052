/*
 * Ties the surface lifecycle to MVideoView's player. On creation it reattaches the display and
 * resumes when the state is 6 and the target is 7, and otherwise opens the video. A size change
 * starts playback when the surface matches the video size and the target is 3. On destruction the
 * player is released unless the state is 6.
 */
package cn.dalterex.widget;

import android.view.SurfaceHolder;

final class MVideoViewSurfaceCallback implements SurfaceHolder.Callback {
	final MVideoView videoView;

	MVideoViewSurfaceCallback(MVideoView videoView) {
		this.videoView = videoView;
	}

	public final void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
		videoView.surfaceWidth = w;
		videoView.surfaceHeight = h;
		boolean isTargetPlaying = videoView.targetState == 3;
		boolean isSizeMatching = false;
		if (videoView.videoWidth == w && videoView.videoHeight == h) {
			isSizeMatching = true;
		}
		if (videoView.mediaPlayer != null && isTargetPlaying && isSizeMatching) {
			// A seekWhenPrepared of 0 means no pending seek.
			if (videoView.seekWhenPrepared != 0) {
				videoView.seekTo(videoView.seekWhenPrepared);
			}
			videoView.start();
		}
	}

	public final void surfaceCreated(SurfaceHolder holder) {
		videoView.surfaceHolder = holder;
		if (videoView.mediaPlayer != null && videoView.currentState == 6 && videoView.targetState == 7) {
			videoView.mediaPlayer.setDisplay(videoView.surfaceHolder);
			videoView.resume();
		} else {
			try {
				videoView.openVideo();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public final void surfaceDestroyed(SurfaceHolder holder) {
		videoView.surfaceHolder = null;
		if (videoView.currentState != 6) {
			videoView.release(true);
		}
	}
}
