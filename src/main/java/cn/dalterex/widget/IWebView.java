package cn.dalterex.widget;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import cn.dalterex.callback.TextListener;

/**
 * The in-app web page: every link loads in this view, JavaScript alerts show as native dialogs,
 * a loading dialog shows while a page loads, and .apk links under the app's base url are passed
 * to the listener.
 */
public class IWebView extends WebView {
	Dialog loadingDialog;
	Context context;
	TextListener downloadListener;

	public IWebView(Context context) {
		super(context);
		this.context = context;
	}

	public IWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public void init() {
		// JavaScript is off by default in a WebView; the pages and their alerts need it.
		getSettings().setJavaScriptEnabled(true);
		setWebViewClient(new WebPageClient(this));
		setWebChromeClient(new WebViewHost(this));
	}

	public void setListener(TextListener listener) {
		this.downloadListener = listener;
	}

	/**
	 * Forgets the loading dialog once it has been dismissed.
	 */
	void resetLoadingState() {
		loadingDialog = null;
	}

	@Override
	public void loadUrl(String url) {
		// One dialog serves loads that follow each other; resetLoadingState clears it once
		// dismissed, so the next load shows a new one.
		if (loadingDialog == null) {
			loadingDialog = LoadingDialog.newInstance();
			loadingDialog.setOnCancelListener(new WebDialogCancelListener(this));
			try {
				// show can throw when the window is gone; the page still loads.
				loadingDialog.show();
			} catch (Exception e) {
			}
		}
		super.loadUrl(url);
	}
}
