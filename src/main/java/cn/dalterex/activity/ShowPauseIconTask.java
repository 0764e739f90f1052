package cn.dalterex.activity;

/**
 * Run on the UI thread to show the pause icon.
 */
final class ShowPauseIconTask implements Runnable {

	ShowPauseIconTask(MPlayerActivity mplayeractivity) {
		player = mplayeractivity;
	}

	@Override
	public final void run() {
		player.playPauseButton.setImageResource(com.yrt.YntvPlus.R.drawable.ic_pause);
	}

	final MPlayerActivity player;
}
