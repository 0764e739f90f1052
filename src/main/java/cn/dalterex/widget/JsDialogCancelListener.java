package cn.dalterex.widget;

import android.content.DialogInterface;

final class JsDialogCancelListener implements DialogInterface.OnCancelListener {
	final MyIWebView view;

	JsDialogCancelListener(MyIWebView view) {
		this.view = view;
	}

	/**
	 * Cancelling does nothing.
	 */
	public final void onCancel(DialogInterface paramDialogInterface) {
	}
}
