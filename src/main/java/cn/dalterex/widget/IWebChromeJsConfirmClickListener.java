/*
 * Handles the OK button of a dialog that answers a page's JavaScript confirm or alert.
 */
package cn.dalterex.widget;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class IWebChromeJsConfirmClickListener implements DialogInterface.OnClickListener {
	final IWebChromeClient chromeClient;
	private final JsResult result;

	IWebChromeJsConfirmClickListener(IWebChromeClient chromeClient, JsResult result) {
		this.chromeClient = chromeClient;
		this.result = result;
	}
	
	public final void onClick(DialogInterface dialog, int which) {
		// Confirming the JsResult lets the page's waiting script call return; dismissing then
		// closes the dialog.
		result.confirm();
		dialog.dismiss();
	}
}
