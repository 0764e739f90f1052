/*
 * Routes Vitamio info events. A registered OnInfoListener takes all of them. Otherwise this pauses
 * the player when buffering starts, and when buffering ends it reports 100% to the buffering
 * listener and resumes.
 */
package cn.dalterex.widget;

import io.vov.vitamio.MediaPlayer;

final class MVideoViewInfoListener implements MediaPlayer.OnInfoListener {
	final MVideoView videoView;
	
	MVideoViewInfoListener(MVideoView videoView) {
		this.videoView = videoView;
	}

	public final boolean onInfo(MediaPlayer mp, int what, int extra) {
		if (videoView.onInfoListener != null) {
			videoView.onInfoListener.onInfo(mp, what, extra);
		} else if (videoView.mediaPlayer != null) {
			if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
				videoView.mediaPlayer.pause();
			} else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
				if (videoView.bufferingListener != null) {
					videoView.bufferingListener.onBuffer(100);
				}
				videoView.mediaPlayer.start();
			}
		}
		return true;
	}

}
