/*
 * Shows a web page from the "link" extra and can start APK downloads for URLs the web view
 * reports. onCreate and onNewIntent resolve relative links against the application's base URL,
 * with ServerConfig as the fallback. onText binds and starts DownApkService with the resolved URL,
 * and only when the network type is 3. finish closes dialogs, cancels the bound download service
 * and unbinds it. Back first walks the web history before leaving the page.
 */
package cn.dalterex.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import cn.dalterex.R;
import cn.dalterex.SplashActivity;
import cn.dalterex.YunNanTV;
import cn.dalterex.callback.TextListener;
import cn.dalterex.core.ServerConfig;
import cn.dalterex.service.DownApkService;
import cn.dalterex.utils.AppNavigator;
import cn.dalterex.utils.DialogUtils;
import cn.dalterex.utils.NetworkUtils;
import cn.dalterex.widget.IWebView;

public class WebActivity extends Activity implements TextListener{

	private IWebView webView;
	private TextView titleView;
	/**
	 * Package-visible so other classes here can set it. finish cancels it only when it is
	 * non-null.
	 */
	DownApkService downService = null;
	/**
	 * Created on the first download and reused for later ones. finish unbinds only when it exists.
	 */
	private ServiceConnection serviceConnection = null;
	
	@Override
	public final void onText(String url) {
		// Download requests are ignored unless getNetworkType returns 3.
		if (NetworkUtils.getNetworkType() == 3 ) {
			if ( serviceConnection == null){
				serviceConnection = new WebServiceConnection(this);
			}
			Intent intent = new Intent(this, DownApkService.class);
			if (!url.startsWith("http://") && !url.startsWith("https://")) {
				YunNanTV application = (YunNanTV) getApplication();
				url = application.getBaseUrl() + url;
			}
			intent.putExtra("url", url);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// Binding gives access to the service, while startService keeps it running on its own
			// after unbinding.
			bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
			startService(intent);
		}
	}
	
	public void finish() {
		DialogUtils.closeDialog();
		// Errors from cancelling and from unbinding, such as unbinding a connection that was never
		// bound, are swallowed so that super.finish still runs.
		if (downService != null )
			try {
				downService.cancel();
			} catch (Exception e) {
			}
		if (serviceConnection != null) {
			try {
				unbindService(serviceConnection);
			} catch (Exception e2) {
			}
		}
		super.finish();
	}
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppNavigator.trackActivity(this);
		setContentView(R.layout.activity_web);
		Intent intent = getIntent();
		if (intent == null) {
			finish();
			return;
		}
		String link = intent.getStringExtra("link");
		// A missing or blank link closes the activity, since there is nothing to show.
		if (link == null || link.trim().length() == 0) {
			finish();
			return;
		}
		titleView = (TextView) findViewById(R.id.textView_title);
		String title = intent.getStringExtra("title");
		// A blank title falls back to "网页浏览" (web browsing).
		if (title == null || title.trim().length() == 0) {
			titleView.setText("网页浏览");
		} else {
			titleView.setText( title );
		}
		link = resolveLink(link);
		webView = (IWebView) findViewById(R.id.webView_content);
		webView.init();
		// Registers this activity as the web view's TextListener, so onText receives its URLs.
		webView.setListener(this);
		webView.loadUrl(link);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press is handled; repeats are ignored. If the web view cannot go
		// back, it is destroyed, the splash screen opens unless a login is pending, and the
		// activity closes. Every key returns false.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				webView.destroy();
				YunNanTV application = (YunNanTV) getApplication();
				if (application != null && !application.isPendingLogin()) {
					startActivity(new Intent(this, SplashActivity.class));
				}
				finish();
			}
		}
		return false;
	}

	public void onNewIntent(Intent intent) {
		AppNavigator.trackActivity(this);
		if (intent != null) {
			String link = intent.getStringExtra("link");
			// Blank links in a new intent keep the current page.
			if (link != null && link.trim().length() != 0) {
				webView.loadUrl(resolveLink(link));
			}
		}
	}

	/**
	 * http, https and file links pass through unchanged. Any other link is prefixed with the
	 * application's base URL, or with the ServerConfig server URL when the base URL is null; for
	 * example, "news/1.html" becomes baseUrl + "news/1.html".
	 */
	private String resolveLink(String link) {
		if (!link.startsWith("http://") && !link.startsWith("https://") && !link.startsWith("file://")) {
			YunNanTV yunNanTV = (YunNanTV) getApplication();
			if (yunNanTV.getBaseUrl() != null ) {
				link = yunNanTV.getBaseUrl() + link;
			} else {
				link = ServerConfig.getInstance().getServerUrl() + link;
			}
		}
		return link;
	}

	public void viewOnClick(View view) {
		int id = view.getId();
		AppNavigator.hideKeyboard(view);
		YunNanTV application = (YunNanTV) getApplication();
		// When the application exists and no login is pending, any click opens the splash screen
		// and returns before the back-button check is reached.
		if (application != null && !application.isPendingLogin()) {
			startActivity(new Intent(this, SplashActivity.class));
			return;
		}
		if (id == R.id.imageView_back) {
			finish();
			return;
		}
	}

}
