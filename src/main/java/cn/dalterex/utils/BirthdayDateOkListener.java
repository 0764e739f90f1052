/*
 * Builds the date from three zero-based wheel positions: the year is offset from 1965, and month
 * and day are raised by one and padded to two digits. For example, positions 30, 0 and 8 give
 * 1995-01-09. The listener is optional, but the dialog is dismissed either way.
 */
package cn.dalterex.utils;

import android.app.Dialog;
import android.view.View;

import cn.dalterex.callback.StringValueListener;
import cn.dalterex.widget.wheel.WheelView;

import java.text.DecimalFormat;

/**
 * Hands the chosen birthday on as "yyyy-MM-dd" (years from 1965), then closes the dialog.
 */
final class BirthdayDateOkListener implements View.OnClickListener {
	private final StringValueListener listener;
	private final WheelView month;
	private final WheelView day;
	private final WheelView year;
	private final Dialog dialog;

	BirthdayDateOkListener(StringValueListener listener, WheelView month, WheelView day, WheelView year,
			Dialog dialog) {
		this.listener = listener;
		this.month = month;
		this.day = day;
		this.year = year;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		DecimalFormat two = new DecimalFormat("00");
		String date = (year.getCurrentItem() + 1965) + "-"
				+ two.format(month.getCurrentItem() + 1) + "-"
				+ two.format(day.getCurrentItem() + 1);
		if (listener != null) {
			listener.onValue(date);
		}
		// Dismissed after the callback, so the callback runs while the dialog is still showing.
		dialog.dismiss();
	}
}
