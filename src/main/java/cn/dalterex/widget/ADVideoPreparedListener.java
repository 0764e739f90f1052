/*
 * Handles the prepared callback for ADVideoView. It marks the view prepared, forwards the callback
 * to the view's own listener and records the video size. It then applies a pending seek, and a
 * start when mPauseRequested is set. For a nonzero size it first fixes the surface holder to that
 * size and applies the pending seek and start only if the surface already matches, so a mismatched
 * surface leaves mSeekPosition and mPauseRequested as they were.
 */
package cn.dalterex.widget;

import android.media.MediaPlayer;

/*
 * 准备播放监听
 */
final class ADVideoPreparedListener implements MediaPlayer.OnPreparedListener {
	final ADVideoView owner;

	ADVideoPreparedListener(ADVideoView videoView) {
		owner = videoView;
	}

	public final void onPrepared(MediaPlayer mp) {
		owner.mIsPrepared = true;
		if (owner.mOnPreparedListener != null)
			owner.mOnPreparedListener
					.onPrepared(owner.mMediaPlayer);
		owner.mVideoWidth = mp.getVideoWidth();
		owner.mVideoHeight = mp.getVideoHeight();
		if ((owner.mVideoWidth != 0) && (owner.mVideoHeight != 0)) {
			owner.getHolder().setFixedSize(owner.mVideoWidth,
					owner.mVideoHeight);
			// Returns with both pending requests kept when the surface is not yet the video's
			// size, e.g. a 0x0 surface against a 640x360 video.
			if ((owner.mSurfaceWidth != owner.mVideoWidth)
					|| (owner.mSurfaceHeight != owner.mVideoHeight))
				return;
			if (owner.mSeekPosition != 0) {
				owner.mMediaPlayer.seekTo(owner.mSeekPosition);
				owner.mSeekPosition = 0;
			}
			if (owner.mPauseRequested) {
				owner.mMediaPlayer.start();
				owner.mPauseRequested = false;
			} else if ((!owner.isPlaying())&& (owner.mSeekPosition == 0) ) {
				owner.getCurrentPosition();
			}
		} else {
			// With an unknown video size there is no surface size to wait for, so the pending seek
			// and start are applied straight away.
			if ((owner.mSeekPosition != 0)) {
				owner.mMediaPlayer.seekTo(owner.mSeekPosition);
				owner.mSeekPosition = 0;
			}
			if (owner.mPauseRequested) {
				owner.mMediaPlayer.start();
				owner.mPauseRequested = false;
			}
		}
	}
}
