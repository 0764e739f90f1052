/*
 * Supplies WebChromeClient behavior for HTML5WebView through its mContext, which must be an
 * Activity for the progress and title callbacks to work. Video loading shows a cached inflated
 * view. Geolocation requests get a yes/no dialog. Page progress and title go to the Activity
 * window, and full-screen requests only show a toast.
 */
package cn.dalterex.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import cn.dalterex.R;
import cn.dalterex.utils.DialogUtils;

final class HTML5ChromeClient extends WebChromeClient {

	final HTML5WebView webView;

	private View loadingView;

	private HTML5ChromeClient(HTML5WebView webView) {
		this.webView = webView;
	}

	/**
	 * The byte argument is ignored; this only delegates to the private constructor.
	 */
	HTML5ChromeClient(HTML5WebView webView, byte unused) {
		this(webView);
	}

	/**
	 * <p>返回视频加载时显示的进度视图。</p>
	 */
	@Override
	public final View getVideoLoadingProgressView() {
		// The view is inflated on first use and the same instance is returned afterwards.
		if (this.loadingView == null) {
			LayoutInflater inflater = LayoutInflater.from(this.webView.mContext);
			this.loadingView = inflater.inflate(R.layout.progress_video, null);
		}
		return this.loadingView;
	}

	/**
	 * <p>询问用户后授予地理位置权限</p>
	 */
	@Override
	public final void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Both buttons share this listener, so only the positive button grants access, and
				// false means the choice is not retained.
				callback.invoke(origin, which == DialogInterface.BUTTON_POSITIVE, false);
			}
		};
		// The dialog cannot be cancelled, so it closes only through a button, and each button
		// answers the callback.
		new AlertDialog.Builder(this.webView.mContext).setMessage(origin + " 请求获取您的位置信息")
				.setPositiveButton(android.R.string.ok, listener)
				.setNegativeButton(android.R.string.cancel, listener)
				.setCancelable(false).show();
	}

	/**
	 * Left empty because onShowCustomView never shows a custom view.
	 */
	@Override
	public final void onHideCustomView() {
	}

	/**
	 * 在窗口上显示当前页面载入进度
	 */
	@Override
	public final void onProgressChanged(WebView view, int newProgress) {
		((Activity) this.webView.mContext).getWindow().setFeatureInt(Window.FEATURE_PROGRESS, newProgress * 100);
	}

	/**
	 * 将当前网页的标题设为Activity的标题
	 */
	@Override
	public final void onReceivedTitle(WebView view, String title) {
		((Activity) this.webView.mContext).setTitle(title);
	}

	/**
	 * <p>不支持全屏播放，仅提示用户</p>
	 */
	@Override
	public final void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
		// The view and callback are not used, so the page gets no custom view.
		DialogUtils.showToast("全屏功能暂不支持");
	}
}
