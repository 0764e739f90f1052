/*
 * Key listener for the download progress dialog. It consumes Back and Search by returning true, so
 * those keys cannot close the dialog; every other key passes through.
 */
package cn.dalterex.core;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class UpdateDialogKeyListener implements DialogInterface.OnKeyListener {
	final UpdateDialogClickListener listener;

	UpdateDialogKeyListener(final UpdateDialogClickListener listener) {
		this.listener = listener;
	}

	@Override
	public final boolean onKey(final DialogInterface dialog, int keyCode,
			final KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return false;
	}
}
