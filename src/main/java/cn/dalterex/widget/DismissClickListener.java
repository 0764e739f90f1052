/*
 * Click handler that only dismisses the dialog it was built with and calls no callback.
 */
package cn.dalterex.widget;

import android.app.Dialog;
import android.view.View;

final class DismissClickListener implements View.OnClickListener {
	private final Dialog dialog;

	DismissClickListener(Dialog dialog) {
		this.dialog = dialog;
	}
	
	public final void onClick(View v) {
		dialog.dismiss();
	}

}
