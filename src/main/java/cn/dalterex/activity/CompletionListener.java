package cn.dalterex.activity;

import android.media.MediaPlayer;

final class CompletionListener implements MediaPlayer.OnCompletionListener {
	final MVtmPlayerActivity this$0;

	CompletionListener(final MVtmPlayerActivity this$0) {
		super();
		this.this$0 = this$0;
	}

	@Override
	public final void onCompletion(final MediaPlayer mediaPlayer) {
		// Same hand-off as the error path: the ad finished, so the pending episode plays.
		this.this$0.switchEpisode(this.this$0.pendingId, this.this$0.pendingIndex);
	}
}
