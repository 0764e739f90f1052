/*
 * Shows the play icon on the play button; like ShowPauseIconTask, it must run on the UI thread.
 */
package cn.dalterex.activity;

final class ShowPlayIconTask implements Runnable {

	ShowPlayIconTask(MPlayerActivity mplayeractivity) {
		player = mplayeractivity;
	}

	@Override
	public final void run() {
		player.btnPlay.setImageResource(cn.dalterex.R.drawable.ic_play);
	}

	final MPlayerActivity player;
}
