package cn.dalterex.utils;

import cn.dalterex.widget.wheel.WheelView;

import java.util.List;

/**
 * The year listener of the birthday dialog, whose years start at 1965.
 */
final class BirthdayYearWheelListener extends YearWheelListener {

	BirthdayYearWheelListener(List big, WheelView month, WheelView day, List small) {
		// 1965 must match the year offset used by BirthdayDateOkListener.
		super(1965, big, month, day, small);
	}
}
