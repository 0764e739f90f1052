/*
 * A set info listener receives every event. Otherwise the view pauses the player when buffering
 * starts; when buffering ends, it reports 100 and restarts the player.
 */
package cn.dalterex.widget;

import io.vov.vitamio.MediaPlayer;

final class InfoListener implements MediaPlayer.OnInfoListener {

	final IVideoView videoView;

	InfoListener(IVideoView videoView) {
		this.videoView = videoView;
	}

	@Override
	public final boolean onInfo(MediaPlayer mp, int what, int extra) {
		if (this.videoView.mOnInfoListener != null) {
			this.videoView.mOnInfoListener.onInfo(mp, what, extra);
		} else if (this.videoView.mMediaPlayer != null) {
			if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
				this.videoView.mMediaPlayer.pause();
			} else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
				if (this.videoView.listener != null)
					this.videoView.listener.onBuffer(100);
				this.videoView.mMediaPlayer.start();
			}
		}
		// Every event is reported as handled.
		return true;
	}
}
