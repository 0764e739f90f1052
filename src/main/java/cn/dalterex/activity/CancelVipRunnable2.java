package cn.dalterex.activity;

final class CancelVipRunnable2 implements Runnable {

	final ShowVipDialogTask task;

	CancelVipRunnable2(final ShowVipDialogTask task) {

		this.task = task;

	}

	@Override
	public final void run() {

		// Declining VIP closes the player screen.
		task.thread.activity.finish();

	}

}
