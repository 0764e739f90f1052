/*
 * When run, finishes the activity reached through the task's thread field.
 */
package cn.dalterex.activity;

final class PlayerRtmpCancelVipRunnable implements Runnable {

	final ShowVipDialogTask task;

	PlayerRtmpCancelVipRunnable(final ShowVipDialogTask task) {

		this.task = task;

	}

	@Override
	public final void run() {

		task.thread.activity.finish();

	}

}
