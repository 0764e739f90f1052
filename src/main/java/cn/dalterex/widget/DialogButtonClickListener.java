package cn.dalterex.widget;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

/**
 * A button of {@link CustomDialogBuilder}'s dialog: hands the dialog and the button code to the
 * listener, or dismisses the dialog when there is none.
 */
final class DialogButtonClickListener implements View.OnClickListener {
	private final Dialog dialog;
	private final DialogInterface.OnClickListener listener;
	private final int which;

	DialogButtonClickListener(Dialog dialog, DialogInterface.OnClickListener listener, int which) {
		this.dialog = dialog;
		this.listener = listener;
		this.which = which;
	}

	public final void onClick(View view) {
		if (listener != null) {
			// The dialog stays open unless the listener dismisses it.
			listener.onClick(dialog, which);
		} else {
			dialog.dismiss();
		}
	}
}
