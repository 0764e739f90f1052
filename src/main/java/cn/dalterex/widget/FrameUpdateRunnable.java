package cn.dalterex.widget;

/**
 * Applies a frame computed by {@link EdgeSnapTask} on the UI thread.
 */
final class FrameUpdateRunnable implements Runnable {

	final EdgeSnapTask task;
	private final Integer[] bounds;

	FrameUpdateRunnable(EdgeSnapTask task, Integer[] bounds) {
		this.task = task;
		this.bounds = bounds;
	}

	@Override
	public final void run() {
		// bounds holds left, top, right and bottom in that order, as publishFrame passes them.
		this.task.view.setFrame(this.bounds[0], this.bounds[1], this.bounds[2], this.bounds[3]);
	}
}
