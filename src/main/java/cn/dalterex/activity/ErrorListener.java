/*
 * On a playback error, it stops adVideoView and switches to the same pending episode that
 * CompletionListener uses.
 */
package cn.dalterex.activity;

import android.media.MediaPlayer;

final class ErrorListener implements MediaPlayer.OnErrorListener {
	final MVtmPlayerActivity activity;

	ErrorListener(final MVtmPlayerActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final boolean onError(final MediaPlayer mp, final int what, final int extra) {
		this.activity.adVideoView.stopPlayback();
		this.activity.switchEpisode(this.activity.pendingId, this.activity.pendingIndex);
		// Returning false tells Android the error was not handled, so MediaPlayer may then call
		// its OnCompletionListener too.
		return false;
	}
}
