package cn.dalterex.widget;

/**
 * Told when a horizontal slide is seen on a {@link SlidingLinearLayout}.
 */
public interface SlideListener {
	/**
	 * toLeft is true when the fling's horizontal velocity is negative.
	 */
	public void onSlide(boolean toLeft);
}
