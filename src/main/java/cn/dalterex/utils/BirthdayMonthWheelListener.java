package cn.dalterex.utils;

import cn.dalterex.widget.wheel.WheelView;

import java.util.List;

/**
 * The month listener of the birthday dialog, whose years start at 1965.
 */
final class BirthdayMonthWheelListener extends MonthWheelListener {

	BirthdayMonthWheelListener(List big, WheelView day, List small, WheelView year) {
		// 1965 must match the year offset used by BirthdayDateOkListener.
		super(big, day, small, year, 1965);
	}
}
