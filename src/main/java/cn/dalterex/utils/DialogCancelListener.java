package cn.dalterex.utils;

import android.app.Dialog;
import android.view.View;

/**
 * Closes the date dialog without a value.
 */
final class DialogCancelListener implements View.OnClickListener {
	private final Dialog dialog;

	DialogCancelListener(Dialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		// Dismisses only; nothing is reported back to the caller.
		dialog.dismiss();
	}
}
