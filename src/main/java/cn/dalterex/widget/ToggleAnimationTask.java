package cn.dalterex.widget;

/**
 * Moves the switch button's thumb one frame and schedules the next frame while it animates.
 */
final class ToggleAnimationTask implements Runnable {
	final SwitchButton button;

	ToggleAnimationTask(SwitchButton button, byte marker) {
		this.button = button;
	}

	public final void run() {
		// Once animating is cleared, the task stops rescheduling itself and the frame loop ends.
		if (!button.animating) {
			return;
		}
		SwitchButton.stepAnimation(button);
		DelayedRunner.postDelayed(this);
	}
}
