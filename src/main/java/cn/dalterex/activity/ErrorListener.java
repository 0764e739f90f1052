package cn.dalterex.activity;

import android.media.MediaPlayer;

final class ErrorListener implements MediaPlayer.OnErrorListener {
	final MVtmPlayerActivity this$0;

	ErrorListener(final MVtmPlayerActivity this$0) {
		super();
		this.this$0 = this$0;
	}

	@Override
	public final boolean onError(final MediaPlayer mp, final int what, final int extra) {
		// Both an ad error and ad completion lead to switchEpisode with the pending id and index.
		this.this$0.adVideoView.stopPlayback();
		this.this$0.switchEpisode(this.this$0.pendingId, this.this$0.pendingIndex);
		return false;
	}
}
