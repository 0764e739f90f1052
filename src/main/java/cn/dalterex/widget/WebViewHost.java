/*
 * Chrome client for IWebView. A JavaScript alert closes any loading dialog and shows the message
 * natively. Progress and custom views fall back to the base class, while icons and titles are
 * ignored.
 */
package cn.dalterex.widget;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class WebViewHost extends WebChromeClient {

	final IWebView webView;

	WebViewHost(IWebView webView) {
		this.webView = webView;
	}

	/**
	 * Shows JavaScript alerts in a native dialog.
	 */
	@Override
	public final boolean onJsAlert(WebView view, String url, String message, JsResult result) {
		if (this.webView.loadingDialog != null) {
			this.webView.loadingDialog.dismiss();
			this.webView.resetLoadingState();
		}
		// The dialog cannot be cancelled, so its OK button, with the JsResult held by
		// JsConfirmClickListener, is the only way out.
		new AlertDialog.Builder(this.webView.context).setTitle("dialog").setMessage(message)
				.setPositiveButton(android.R.string.ok, new JsConfirmClickListener(this, result)).setCancelable(false)
				.create().show();
		// Returning true tells the WebView that this alert is handled, so it shows none of its
		// own.
		return true;
	}

	@Override
	public final void onProgressChanged(WebView view, int progress) {
		super.onProgressChanged(view, progress);
	}

	@Override
	public final void onReceivedIcon(WebView view, Bitmap icon) {
	}

	@Override
	public final void onReceivedTitle(WebView view, String title) {
	}

	@Override
	public final void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
		super.onShowCustomView(view, callback);
	}
}
