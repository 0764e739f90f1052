package cn.dalterex.widget;

/**
 * Sets the switch button's state once its animation has reached an end.
 */
final class ScrollAnimationTask implements Runnable {
	final SwitchButton button;
	private final boolean checked;

	ScrollAnimationTask(SwitchButton button, boolean checked) {
		this.button = button;
		this.checked = checked;
	}

	/**
	 * The state is fixed when the task is made, not read when it runs.
	 */
	public final void run() {
		button.setChecked(checked);
	}
}
