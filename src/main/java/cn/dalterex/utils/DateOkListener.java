/*
 * Joins five zero-based wheel positions into one text. The year gets startYear added, month and
 * day are raised by one, and hours and minutes are taken as they are, all but the year padded to
 * two digits. For example, startYear 2015 with positions 1, 5, 19, 8 and 30 gives 2016-06-20
 * 08:30.
 */
package cn.dalterex.utils;

import android.app.Dialog;
import android.view.View;

import cn.dalterex.callback.StringValueListener;
import cn.dalterex.widget.wheel.WheelView;

import java.text.DecimalFormat;

/**
 * Hands the chosen date and time on as "yyyy-MM-dd HH:mm", then closes the dialog.
 */
final class DateOkListener implements View.OnClickListener {
	private final StringValueListener listener;
	private final WheelView month;
	private final WheelView day;
	private final WheelView hours;
	private final WheelView mins;
	private final WheelView year;
	/**
	 * The year that wheel position 0 stands for; callers choose it, unlike the birthday dialog's
	 * fixed 1965.
	 */
	private final int startYear;
	private final Dialog dialog;

	DateOkListener(StringValueListener listener, WheelView month, WheelView day, WheelView hours,
			WheelView mins, WheelView year, int startYear, Dialog dialog) {
		this.listener = listener;
		this.month = month;
		this.day = day;
		this.hours = hours;
		this.mins = mins;
		this.year = year;
		this.startYear = startYear;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		DecimalFormat two = new DecimalFormat("00");
		String time = (year.getCurrentItem() + startYear) + "-"
				+ two.format(month.getCurrentItem() + 1) + "-"
				+ two.format(day.getCurrentItem() + 1) + " "
				+ two.format(hours.getCurrentItem()) + ":"
				+ two.format(mins.getCurrentItem());
		if (listener != null) {
			listener.onValue(time);
		}
		// Dismissed even when no listener is set.
		dialog.dismiss();
	}
}
