/*
 * Handles both buttons of the shortcut prompt: the dialog is always cancelled, and only the
 * positive button installs the shortcut, also recording it in preferences when markShortcut is
 * set.
 */
package cn.dalterex.utils;

import android.app.Activity;
import android.content.DialogInterface;

final class ShortcutDialogListener implements DialogInterface.OnClickListener {

	private final Activity activity;
	private final boolean markShortcut;
	
	ShortcutDialogListener(Activity activity, boolean markShortcut) {
		this.activity = activity;
		this.markShortcut = markShortcut;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		switch (which) {
			case DialogInterface.BUTTON_POSITIVE:
				StatisticsUtils.installShortcut(activity);
				if (markShortcut) {
					PrefUtils.saveShortcutCreated(activity);
				}
				break;
			default:
				break;
		}
	}

}
