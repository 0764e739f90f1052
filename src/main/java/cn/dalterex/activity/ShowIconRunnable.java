/*
 * Sets the play/pause button image to the play drawable. This must run on the thread that owns the
 * view.
 */
package cn.dalterex.activity;

import cn.dalterex.R;

final class ShowIconRunnable implements Runnable {
	final PlayerRtmpActivity activity;

	ShowIconRunnable(final PlayerRtmpActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void run() {
		this.activity.playPauseButton.setImageResource(R.drawable.player_play);
	}
}
