/*
 * When the system MediaPlayer finishes, it calls switchEpisode with pendingId and pendingIndex, so
 * those fields must already hold the next target.
 */
package cn.dalterex.activity;

import android.media.MediaPlayer;

final class CompletionListener implements MediaPlayer.OnCompletionListener {
	final MVtmPlayerActivity activity;

	CompletionListener(final MVtmPlayerActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onCompletion(final MediaPlayer mediaPlayer) {
		this.activity.switchEpisode(this.activity.pendingId, this.activity.pendingIndex);
	}
}
