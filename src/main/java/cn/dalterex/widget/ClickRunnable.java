package cn.dalterex.widget;

/**
 * Performs the switch button's click after its pressed state has been drawn.
 */
final class ClickRunnable implements Runnable {
	final SwitchButton button;

	ClickRunnable(SwitchButton button, byte marker) {
		this.button = button;
	}

	public final void run() {
		// Calls the button's click listener, if one is set, as a tap would.
		button.performClick();
	}
}
