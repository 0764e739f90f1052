/*
 * Passes each seek-complete event, with the callback's player, to the view's seek-complete
 * listener; with none set, nothing happens.
 */
package cn.dalterex.widget;

import io.vov.vitamio.MediaPlayer;

final class SeekCompleteListener implements MediaPlayer.OnSeekCompleteListener {

	final IVideoView videoView;

	SeekCompleteListener(IVideoView videoView) {
		this.videoView = videoView;
	}

	@Override
	public final void onSeekComplete(MediaPlayer mp) {
		if (this.videoView.mOnSeekCompleteListener != null) {
			this.videoView.mOnSeekCompleteListener.onSeekComplete(mp);
		}
	}
}
