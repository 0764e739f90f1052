/*
 * Relays seek-complete events to MVideoView's OnSeekCompleteListener if one is set, passing the
 * callback's player argument.
 */
package cn.dalterex.widget;

import io.vov.vitamio.MediaPlayer;

final class MVideoViewSeekListener implements MediaPlayer.OnSeekCompleteListener {
	final MVideoView videoView;

	MVideoViewSeekListener(MVideoView videoView) {
		this.videoView = videoView;
	}

	public final void onSeekComplete(MediaPlayer mediaPlayer) {
		if (videoView.onSeekCompleteListener != null) {
			videoView.onSeekCompleteListener.onSeekComplete(mediaPlayer);
		}
	}

}
