package cn.dalterex.widget;

import android.view.View;

/**
 * The loading dialog's close button: cancels the dialog, so its cancel listener runs.
 */
final class CancelClickListener implements View.OnClickListener {
	final LoadingDialog dialog;

	CancelClickListener(LoadingDialog dialog) {
		this.dialog = dialog;
	}

	public final void onClick(View view) {
		// Calls cancel rather than dismiss, because dismiss would skip the cancel listener.
		dialog.cancel();
	}
}
