package cn.dalterex.widget;

/**
 * Redraws the underline indicator once it has been laid out.
 */
final class IndicatorRefreshTask implements Runnable {
	final UnderlinePageIndicatorEx indicator;

	IndicatorRefreshTask(UnderlinePageIndicatorEx indicator) {
		this.indicator = indicator;
	}

	public final void run() {
		// Posted, so the redraw comes after layout has given the indicator its size.
		indicator.invalidate();
	}
}
