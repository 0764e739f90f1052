/*
 * Copies the new video size and aspect ratio from the Vitamio player into MVideoView. When both
 * dimensions are nonzero it re-applies the view's current layout mode and ratio. The width and
 * height arguments are ignored in favour of the player's getters.
 */
package cn.dalterex.widget;

import io.vov.vitamio.MediaPlayer;

/*
 * MediaPlayer.OnVideoSizeChangedListener接口实现
 */
final class VitamioVideoSizeListener implements MediaPlayer.OnVideoSizeChangedListener {
	final MVideoView view;

	VitamioVideoSizeListener(MVideoView videoView) {
		view = videoView;
	}
	
	public final void onVideoSizeChanged(MediaPlayer mediaPlayer, int width,
			int height) {
		view.videoWidth = mediaPlayer.getVideoWidth();
		view.videoHeight = mediaPlayer.getVideoHeight();
		view.videoAspectRatio = mediaPlayer.getVideoAspectRatio(); // Vitamio的API
		if ((view.videoWidth != 0) && (view.videoHeight != 0))
			view.setVideoLayout(view.videoLayout, view.layoutRatio);
	}
}
