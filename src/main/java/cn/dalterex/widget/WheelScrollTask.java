package cn.dalterex.widget;

/**
 * Checks whether the wheel has stopped scrolling; once it has, snaps it to the nearest row.
 */
final class WheelScrollTask implements Runnable {
	final WheelView wheelView;

	WheelScrollTask(WheelView wheelView) {
		this.wheelView = wheelView;
	}

	public final void run() {
		// Still moving: check again after the next delay.
		if (wheelView.getScrollY() != wheelView.scrollPosition) {
			wheelView.scheduleScrollCheck();
			return;
		}
		// With itemHeight 50 and scrollPosition 130, row is 2 and rem is 30. That is over half a
		// row, so the snap goes to row 3 by 30 - 50 = -20.
		int rem = wheelView.scrollPosition % wheelView.itemHeight;
		int row = wheelView.scrollPosition / wheelView.itemHeight;
		if (rem == 0) {
			// The index counts the padCount rows above the first item.
			wheelView.selectedIndex = row + wheelView.padCount;
			WheelView.onSelectionChanged(wheelView);
		} else if (rem > wheelView.itemHeight / 2) {
			wheelView.post(new WheelSnapRunnable(this, rem - wheelView.itemHeight, row + 1));
		} else {
			wheelView.post(new WheelSnapRunnable(this, rem, row));
		}
	}
}
