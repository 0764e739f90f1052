/*
 * Keeps the day wheel's range in step with the month wheel. When the month changes, it reads the
 * chosen year from the year wheel and gives the day wheel a new range of 1 to 28, 29, 30 or 31.
 */
package cn.dalterex.utils;

import cn.dalterex.widget.wheel.NumericWheelAdapter;
import cn.dalterex.widget.wheel.OnWheelChangedListener;
import cn.dalterex.widget.wheel.WheelView;

import java.util.List;

/**
 * A new month sets the day range (big months 31, small 30, February 29 in a leap year of the
 * chosen year, else 28).
 */
class MonthWheelListener implements OnWheelChangedListener {
	/**
	 * Month numbers as strings ("1" for January) that get 31 days; the month is looked up with
	 * contains, so the entries must be Strings, not Integers.
	 */
	private final List big;
	private final WheelView day;
	private final List small;
	private final WheelView year;
	private final int startYear;

	MonthWheelListener(List big, WheelView day, List small, WheelView year, int startYear) {
		this.big = big;
		this.day = day;
		this.small = small;
		this.year = year;
		this.startYear = startYear;
	}

	@Override
	public final void onChanged(WheelView wheel, int oldValue, int newValue) {
		// The wheel index is 0-based, so index 1 becomes "2"; a month string found in neither list
		// falls through to the leap-year test.
		String m = String.valueOf(newValue + 1);
		// The year wheel holds offsets from startYear; with startYear 1990 and item 10 the year is
		// 2000.
		int y = year.getCurrentItem() + startYear;
		if (big.contains(m)) {
			day.setViewAdapter(new NumericWheelAdapter(1, 31));
		} else if (small.contains(m)) {
			day.setViewAdapter(new NumericWheelAdapter(1, 30));
		} else if ((y % 4 == 0 && y % 100 != 0) || y % 400 == 0) {
			day.setViewAdapter(new NumericWheelAdapter(1, 29));
		} else {
			day.setViewAdapter(new NumericWheelAdapter(1, 28));
		}
	}
}
