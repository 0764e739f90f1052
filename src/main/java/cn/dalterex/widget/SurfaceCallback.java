/*
 * Ties ADVideoView's player to its surface. Creating the surface stores the holder and opens the
 * video. A size change starts a prepared player whose video size equals the new surface size.
 * Destroying the surface drops the holder, then resets, releases and clears the player.
 */
package cn.dalterex.widget;

import android.view.SurfaceHolder;

final class SurfaceCallback implements SurfaceHolder.Callback {

	final ADVideoView videoView;

	SurfaceCallback(ADVideoView videoView) {
		this.videoView = videoView;
	}

	/**
	 * Starts playback once the surface matches the prepared video's size.
	 */
	@Override
	public final void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
		this.videoView.mSurfaceWidth = w;
		this.videoView.mSurfaceHeight = h;
		boolean mIsValidState = this.videoView.mMediaPlayer != null && this.videoView.mIsPrepared && this.videoView.mVideoWidth == w && this.videoView.mVideoHeight == h;
		if (mIsValidState) {
			// A pending seek is applied once and cleared, so a later equal-sized change starts
			// without seeking again.
			if (this.videoView.mSeekPosition != 0) {
				this.videoView.mMediaPlayer.seekTo(this.videoView.mSeekPosition);
				this.videoView.mSeekPosition = 0;
			}
			this.videoView.mMediaPlayer.start();
		}
	}

	@Override
	public final void surfaceCreated(SurfaceHolder holder) {
		this.videoView.mSurfaceHolder = holder;
		this.videoView.openVideo();
	}

	@Override
	public final void surfaceDestroyed(SurfaceHolder holder) {
		this.videoView.mSurfaceHolder = null;
		if (this.videoView.mMediaPlayer != null) {
			// The player is reset before release, then dropped from the view.
			this.videoView.mMediaPlayer.reset();
			this.videoView.mMediaPlayer.release();
			this.videoView.mMediaPlayer = null;
		}
	}
}
