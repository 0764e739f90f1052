/*
 * Shows the pause icon on the play button; because it touches a view, it must run on the UI
 * thread.
 */
package cn.dalterex.activity;

final class ShowPauseIconTask implements Runnable {

	ShowPauseIconTask(MPlayerActivity mplayeractivity) {
		player = mplayeractivity;
	}

	@Override
	public final void run() {
		player.btnPlay.setImageResource(cn.dalterex.R.drawable.ic_pause);
	}

	final MPlayerActivity player;
}
