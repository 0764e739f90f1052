package cn.dalterex.activity;

import cn.dalterex.R;

final class SetIconRunnable implements Runnable {
	final PlayerRtmpActivity this$0;

	SetIconRunnable(final PlayerRtmpActivity this$0) {
		super();
		this.this$0 = this$0;
	}

	@Override
	public final void run() {
		// Shows the pause icon, meaning playback is running; post it to the UI thread.
		this.this$0.playPauseButton.setImageResource(R.drawable.player_pause);
	}
}
