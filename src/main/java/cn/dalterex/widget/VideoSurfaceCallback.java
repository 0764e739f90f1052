/*
 * Keeps IVideoView in step with its surface. Creation reattaches and resumes a suspended player,
 * or opens the video. A size change starts playback when the target is playing and sizes match,
 * and destruction releases the player unless it is suspended.
 */
package cn.dalterex.widget;

import android.view.SurfaceHolder;

final class VideoSurfaceCallback implements SurfaceHolder.Callback {

	final IVideoView videoView;

	VideoSurfaceCallback(IVideoView videoView) {
		this.videoView = videoView;
	}

	@Override
	public final void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
		this.videoView.mSurfaceWidth = w;
		this.videoView.mSurfaceHeight = h;
		// 3: playing
		boolean isValidState =  (this.videoView.mTargetState == 3);
		// The surface must equal the video's size exactly, so a 1280x720 video waits for a
		// 1280x720 surface.
		boolean hasValidSize =  (this.videoView.mVideoWidth == w && this.videoView.mVideoHeight == h);
		if (this.videoView.mMediaPlayer != null && isValidState && hasValidSize) {
			if (this.videoView.mSeekWhenPrepared != 0) {
				this.videoView.seekTo(this.videoView.mSeekWhenPrepared);
			}
			this.videoView.start();
		}
	}

	@Override
	public final void surfaceCreated(SurfaceHolder holder) {
		this.videoView.mSurfaceHolder = holder;
		// 6: suspended, 7: resume requested
		if (this.videoView.mMediaPlayer != null && this.videoView.mCurrentState == 6
				&& this.videoView.mTargetState == 7) {
			// A suspended player only needs the new surface attached before resuming, not a fresh
			// open.
			this.videoView.mMediaPlayer.setDisplay(this.videoView.mSurfaceHolder);
			this.videoView.resume();
		} else {
			// Errors while opening are printed rather than thrown, so surface creation still
			// completes.
			try {
				this.videoView.openVideo();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public final void surfaceDestroyed(SurfaceHolder holder) {
		// after we return from this we can't use the surface any more
		this.videoView.mSurfaceHolder = null;
		// A suspended player is kept so the next surfaceCreated can resume it.
		if (this.videoView.mCurrentState != 6) {
			this.videoView.release(true);
		}
	}
}
