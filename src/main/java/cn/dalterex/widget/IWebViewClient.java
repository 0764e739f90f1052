/*
 * Web client for IWebView that closes the loading dialog when a page finishes or fails. It loads
 * every clicked link in the same view, and first reports APK links under the app's base URL to the
 * download listener.
 */
package cn.dalterex.widget;

import android.webkit.WebView;
import android.webkit.WebViewClient;
import cn.dalterex.utils.AppNavigator;

final class IWebViewClient extends WebViewClient {
	final IWebView view;
	
	IWebViewClient(IWebView view) {
		this.view = view;
	}
	
	public final void onLoadResource(WebView view, String url) {
	}

	public final void onPageFinished(WebView view, String url) {
		if (this.view.loadingDialog != null) {
			this.view.loadingDialog.dismiss();
			this.view.resetLoadingState();
		}
	}
	
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (this.view.downloadListener != null) {
			int index = url.indexOf("?");
			// The query string is stripped before the check; for example, "…/a.apk?v=2" is checked
			// and reported as "…/a.apk".
			String downloadUrl = index != -1 ? url.substring(0, index) : url;
			if (downloadUrl.startsWith(AppNavigator.getApp().getBaseUrl())
					&& downloadUrl.endsWith(".apk")) {
				this.view.downloadListener.onText(downloadUrl);
			}
		}
		// The link is loaded even after being reported as a download.
		view.loadUrl(url);
		return true;
	}
	
	public final void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		if (this.view.loadingDialog != null) {
			this.view.loadingDialog.dismiss();
			this.view.resetLoadingState();
		}
	}
}
