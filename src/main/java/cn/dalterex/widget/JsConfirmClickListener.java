/*
 * Handles the positive button of a JavaScript confirm dialog. It confirms the pending JsResult,
 * which makes the page's confirm() call return true, and then closes the dialog.
 */
package cn.dalterex.widget;

import android.content.DialogInterface;
import android.webkit.JsResult;

/*
 * JavaScript请求confirm框的确定按钮的回调
 */
final class JsConfirmClickListener implements DialogInterface.OnClickListener {
	final WebViewHost host;

	JsConfirmClickListener(WebViewHost webViewHost, JsResult jsResult) {
		this.host = webViewHost;
		this.result = jsResult;
	}
	
	private final JsResult result;
	
	public final void onClick(DialogInterface dialog, int which) {
		this.result.confirm();
		dialog.dismiss();
	}
}
