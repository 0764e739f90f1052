/*
 * Cancel handler for an IWebView dialog; cancelling runs no action.
 */
package cn.dalterex.widget;

import android.content.DialogInterface;

/*
 * Web弹出框的取消事件，不做任何处理
 */
final class WebDialogCancelListener implements DialogInterface.OnCancelListener {
	final IWebView view;

	WebDialogCancelListener(IWebView webView) {
		view = webView;
	}

	public final void onCancel(DialogInterface dialog) {
	}
}
