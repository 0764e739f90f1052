/*
 * Cancel listener holding an IWebView; its onCancel is empty, so cancelling triggers no action.
 */
package cn.dalterex.widget;

import android.content.DialogInterface;

final class JsDialogCancelListener implements DialogInterface.OnCancelListener {
	final IWebView view;

	JsDialogCancelListener(IWebView view) {
		this.view = view;
	}

	public final void onCancel(DialogInterface dialog) {
	}
}
