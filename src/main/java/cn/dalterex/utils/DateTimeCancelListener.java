package cn.dalterex.utils;

import android.app.Dialog;
import android.view.View;

/**
 * Closes the date dialog without a value.
 */
final class DateTimeCancelListener implements View.OnClickListener {
	private final Dialog dialog;

	DateTimeCancelListener(Dialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		// No listener is called, so the caller gets no value on cancel.
		dialog.dismiss();
	}
}
