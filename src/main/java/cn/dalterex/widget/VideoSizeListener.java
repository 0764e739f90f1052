/*
 * Width, height and aspect ratio are read back from the player, not taken from the callback's
 * arguments. The view's layout is reapplied only when both dimensions are nonzero.
 */
package cn.dalterex.widget;

import io.vov.vitamio.MediaPlayer;

final class VideoSizeListener implements MediaPlayer.OnVideoSizeChangedListener {

	final IVideoView videoView;

	VideoSizeListener(IVideoView videoView) {
		this.videoView = videoView;
	}

	@Override
	public final void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		this.videoView.mVideoWidth = mp.getVideoWidth();
		this.videoView.mVideoHeight = mp.getVideoHeight();
		this.videoView.mVideoAspectRatio = mp.getVideoAspectRatio();
		if (this.videoView.mVideoWidth != 0 && this.videoView.mVideoHeight != 0) {
			this.videoView.setVideoLayout(this.videoView.mVideoLayout, this.videoView.mAspectRatio);
		}
	}
}
