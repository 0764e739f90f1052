/*
 * After preparation, the state becomes 2 with target 3 and the prepared listener is notified. The
 * video's size and aspect ratio are copied, and any pending seek is applied. Playback starts at
 * once when a dimension is zero or the surface already matches the video. Otherwise the surface
 * callback starts it when sizes match.
 */
package cn.dalterex.widget;

import io.vov.vitamio.MediaPlayer;

final class PreparedListener implements MediaPlayer.OnPreparedListener {

	final IVideoView videoView;

	PreparedListener(IVideoView videoView) {
		this.videoView = videoView;
	}

	@Override
	public final void onPrepared(MediaPlayer mp) {
		// prepared, target: playing
		this.videoView.mCurrentState = 2;
		this.videoView.mTargetState = 3;
		if (this.videoView.mOnPreparedListener != null) {
			this.videoView.mOnPreparedListener.onPrepared(this.videoView.mMediaPlayer);
		}
		this.videoView.mVideoWidth = mp.getVideoWidth();
		this.videoView.mVideoHeight = mp.getVideoHeight();
		long seekToPosition = this.videoView.mSeekWhenPrepared;
		this.videoView.mVideoAspectRatio = mp.getVideoAspectRatio();
		if (seekToPosition != 0) {
			this.videoView.seekTo(seekToPosition);
		}
		// A zero width or height means there is no layout to apply and no surface size to wait
		// for, so playback starts right away.
		if (this.videoView.mVideoWidth != 0 && this.videoView.mVideoHeight != 0) {
			this.videoView.setVideoLayout(this.videoView.mVideoLayout, this.videoView.mAspectRatio);
			if (this.videoView.mSurfaceWidth == this.videoView.mVideoWidth
					&& this.videoView.mSurfaceHeight == this.videoView.mVideoHeight) {
				// The surface already has the video's size, so start here.
				if (this.videoView.mTargetState == 3) {
					this.videoView.start();
				}
			}
		} else {
			if (this.videoView.mTargetState == 3) {
				this.videoView.start();
			}
		}
	}
}
