/*
 * Chrome client for IWebView. On a JavaScript alert it closes the view's loading dialog and shows
 * the message in a non-cancelable native dialog. Page titles and icons are ignored.
 */
package cn.dalterex.widget;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class IWebChromeClient extends WebChromeClient {
	final IWebView view;

	IWebChromeClient(IWebView view) {
		this.view = view;
	}
	
	public final boolean onJsAlert(WebView webview, String url,
			String message, JsResult result) {
		if (this.view.loadingDialog != null) {
			this.view.loadingDialog.dismiss();
			this.view.resetLoadingState();
		}
		new AlertDialog.Builder(this.view.context)
				.setTitle("dialog")
				.setMessage(message)
				.setPositiveButton(android.R.string.ok, new IWebChromeJsConfirmClickListener(this, result))
				.setCancelable(false).create().show();
		// Returning true means WebView shows no alert of its own; result goes to the OK button's
		// listener.
		return true;
	}
	
	public final void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
	}

	/**
	 * These empty overrides discard titles and icons received from pages.
	 */
	public final void onReceivedTitle(WebView view, String title) {
	}

	public final void onReceivedIcon(WebView view, Bitmap icon) {
	}

	public final void onShowCustomView(View view,
			WebChromeClient.CustomViewCallback callback) {
		super.onShowCustomView(view, callback);
	}
}
