package cn.dalterex.widget;

/**
 * Told the selected range of a {@link RangeSlider} while one of its thumbs is dragged.
 */
public interface TimeChangeListener<T> {
	/**
	 * Called on every drag move, with values of the slider's bound type.
	 */
	public void onTimeChanged(T minValue, T maxValue);
}
