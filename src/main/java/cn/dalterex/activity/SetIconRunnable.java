/*
 * Sets the play/pause button image to the pause drawable. This must run on the thread that owns
 * the view.
 */
package cn.dalterex.activity;

import cn.dalterex.R;

final class SetIconRunnable implements Runnable {
	final PlayerRtmpActivity activity;

	SetIconRunnable(final PlayerRtmpActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void run() {
		this.activity.playPauseButton.setImageResource(R.drawable.player_pause);
	}
}
