/*
 * Closes IWebView's loading dialog and resets its loading state when a page finishes or fails to
 * load. Every link is kept inside the same view, and the download listener is told about .apk
 * links.
 */
package cn.dalterex.widget;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.dalterex.utils.AppNavigator;

final class WebPageClient extends WebViewClient {

	final IWebView webView;

	WebPageClient(IWebView webView) {
		this.webView = webView;
	}

	/**
	 * Resource loads trigger nothing.
	 */
	@Override
	public final void onLoadResource(WebView view, String url) {
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		if (this.webView.loadingDialog != null) {
			this.webView.loadingDialog.dismiss();
			this.webView.resetLoadingState();
		}
	}

	@Override
	public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		if (this.webView.loadingDialog != null) {
			this.webView.loadingDialog.dismiss();
			this.webView.resetLoadingState();
		}
	}

	/**
	 * Reports .apk links under the app's base URL to the download listener, then loads every URL in this view.
	 */
	@Override
	public final boolean shouldOverrideUrlLoading(final WebView view, final String url) {
		if (this.webView.downloadListener != null) {
			// The query is cut before matching, so a link ending in app.apk?v=2 is tested as
			// ending in app.apk.
			int index = url.indexOf("?");
			String cleanUrl = url;
			if (index != -1) {
				cleanUrl = url.substring(0, index);
			}
			if (cleanUrl.startsWith(AppNavigator.getApp().getBaseUrl()) && cleanUrl.endsWith(".apk")) {
				this.webView.downloadListener.onText(cleanUrl);
			}
		}
		view.loadUrl(url);

		// True marks the link as handled, since loadUrl above already loads it in this view.
		return true;
	}
}
