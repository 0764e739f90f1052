package cn.dalterex.activity;

import cn.dalterex.R;

final class ShowIconRunnable implements Runnable {
	final PlayerRtmpActivity this$0;

	ShowIconRunnable(final PlayerRtmpActivity this$0) {
		super();
		this.this$0 = this$0;
	}

	@Override
	public final void run() {
		// Shows the play icon, meaning playback is paused; post it to the UI thread.
		this.this$0.playPauseButton.setImageResource(R.drawable.player_play);
	}
}
