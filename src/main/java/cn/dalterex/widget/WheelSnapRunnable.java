/*
 * Ends a wheel scroll by moving back offset pixels from scrollPosition. It then selects
 * targetPosition plus padCount and reports the change through onSelectionChanged.
 */
package cn.dalterex.widget;

/**
 * {@link #run()} is executed to end up at the new location.
 */
final class WheelSnapRunnable implements Runnable {

	final WheelScrollTask owner;
	private final int offset;
	private final int targetPosition;

	WheelSnapRunnable(WheelScrollTask owner, int offset, int targetPosition) {
		this.owner = owner;
		this.offset = offset;
		this.targetPosition = targetPosition;
	}

	@Override
	public final void run() {
		this.owner.wheelView.smoothScrollTo(0, this.owner.wheelView.scrollPosition - this.offset);

		// Target 2 with padCount 1 selects index 3.
		this.owner.wheelView.selectedIndex = this.targetPosition + this.owner.wheelView.padCount;
		WheelView.onSelectionChanged(this.owner.wheelView);
	}
}
