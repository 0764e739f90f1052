package cn.dalterex.activity;

import android.media.MediaPlayer;

final class PreparedListener implements MediaPlayer.OnPreparedListener {
	final MVtmPlayerActivity this$0;

	PreparedListener(final MVtmPlayerActivity this$0) {
		super();
		this.this$0 = this$0;
	}

	@Override
	public final void onPrepared(final MediaPlayer mediaPlayer) {
		this.this$0.loadingView.setVisibility(8);
		// The countdown thread starts before the ad so the label updates from the first second.
		new CountdownThread(this).start();
		this.this$0.adVideoView.start();
	}
}
