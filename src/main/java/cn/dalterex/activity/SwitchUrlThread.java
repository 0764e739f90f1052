/*
 * Thread that stops current playback if any and loads the activity's playUrl into the player.
 */
package cn.dalterex.activity;

/**
 * 切换流的地址
 */
final class SwitchUrlThread extends Thread {

	final PlayVideoTask task;

	SwitchUrlThread(final PlayVideoTask task) {

		this.task = task;

	}

	@Override
	public final void run() {

		if (task.activity.playing) {

			task.activity.mediaPlayer.stop();

		}

		new StringBuilder("====switch url:").append(task.activity.playUrl);

		// readMedia uses the playUrl already resolved by PlayVideoTask.
		task.activity.mediaPlayer.readMedia(task.activity.playUrl);

	}

}
