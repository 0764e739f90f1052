/*
 * Smoothly scrolls the wheel to y equal to position times itemHeight, so position 3 with
 * itemHeight 40 scrolls to 120.
 */
package cn.dalterex.widget;

final class WheelSelectTask implements Runnable {

	final WheelView wheelView;

	private final int position;

	WheelSelectTask(WheelView wheelView, int position) {
		this.wheelView = wheelView;
		this.position = position;
	}

	@Override
	public final void run() {
		this.wheelView.smoothScrollTo(0, this.position * this.wheelView.itemHeight);
	}
}
