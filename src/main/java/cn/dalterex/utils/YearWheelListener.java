/*
 * Keeps the day wheel's range in step with the year wheel, so that February gets 29 days only in
 * leap years. It reads the month from the month wheel and gives the day wheel a range of 1 to 28,
 * 29, 30 or 31.
 */
package cn.dalterex.utils;

import cn.dalterex.widget.wheel.NumericWheelAdapter;
import cn.dalterex.widget.wheel.OnWheelChangedListener;
import cn.dalterex.widget.wheel.WheelView;

import java.util.List;

/**
 * A new year sets the day range of the chosen month (big months 31, small 30, February 29 in a
 * leap year, else 28).
 */
class YearWheelListener implements OnWheelChangedListener {
	/**
	 * Year shown at wheel index 0; adding the index to it gives the chosen year.
	 */
	private final int startYear;
	/**
	 * Month numbers as strings ("1" to "12") with 31 days; looked up with contains, so String
	 * entries are needed.
	 */
	private final List big;
	private final WheelView month;
	private final WheelView day;
	private final List small;

	YearWheelListener(int startYear, List big, WheelView month, WheelView day, List small) {
		this.startYear = startYear;
		this.big = big;
		this.month = month;
		this.day = day;
		this.small = small;
	}

	@Override
	public final void onChanged(WheelView wheel, int oldValue, int newValue) {
		// With startYear 1990, index 10 gives 2000 and index 0 gives 1990.
		int year = newValue + startYear;
		// The month wheel index is 0-based, so index 1 becomes the string "2".
		String m = String.valueOf(month.getCurrentItem() + 1);
		if (big.contains(m)) {
			day.setViewAdapter(new NumericWheelAdapter(1, 31));
		} else if (small.contains(m)) {
			day.setViewAdapter(new NumericWheelAdapter(1, 30));
		} else if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0) {
			day.setViewAdapter(new NumericWheelAdapter(1, 29));
		} else {
			day.setViewAdapter(new NumericWheelAdapter(1, 28));
		}
	}
}
