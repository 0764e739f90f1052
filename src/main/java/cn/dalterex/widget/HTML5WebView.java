/*
 * Builds a WebView together with its own container. initWebView inflates html5_webview_container
 * and places it full size in a new FrameLayout. It then adds this WebView to the layout's
 * videolayout frame, so callers place getLayoutContainer() in their hierarchy rather than the
 * WebView itself. The chrome client adds full-screen custom views from the page to that same frame
 * and removes them when they are hidden. The back key walks web history only while no custom view
 * is showing.
 */
package cn.dalterex.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import cn.dalterex.R;

public class HTML5WebView extends WebView
{
	private FrameLayout mWrapper;
	private RelativeLayout mRootLayout;
	private View mCustomView;
	Context mContext;
	private FrameLayout mVideoContainer;
	private HTML5ChromeClient mChromeClient;
	
	public HTML5WebView(Context context)
	{
		super(context);
		initWebView(context);
	}

	public HTML5WebView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initWebView(context);
	}

	public HTML5WebView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		initWebView(context);
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView(Context context)
	{
		mContext = context;
		mWrapper = new FrameLayout(context);
		// Inflated without a parent and then wrapped in mWrapper at full size.
		mRootLayout = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.html5_webview_container, null);
		mVideoContainer = (FrameLayout) mRootLayout.findViewById(R.id.videolayout);
		mWrapper.addView(mRootLayout, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));		
		WebSettings settings = getSettings();

		settings.setBuiltInZoomControls(false);
		try
		{
			// Any exception or error while enabling JavaScript is swallowed, and the rest of setup
			// continues.
			settings.setJavaScriptEnabled(true);
		}
		catch (Exception e)
		{
		}
		catch (Error e)
		{
			
		}
		
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setAllowFileAccess(true);
		settings.setPluginState(WebSettings.PluginState.ON);
		mChromeClient = new HTML5ChromeClient();
		setWebChromeClient(mChromeClient);
		setWebViewClient(new WebViewClient());		
		setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		settings.setDomStorageEnabled(true);
		// This WebView becomes a child of the video container, so it cannot be added to another
		// parent directly.
		mVideoContainer.addView(this);		
	}

	public final FrameLayout getLayoutContainer()
	{
		return mWrapper;
	}
	

	private class HTML5ChromeClient extends WebChromeClient
	{
		// show custom view
		public void onShowCustomView(View view, CustomViewCallback callback)
		{
			// Only one custom view is shown at a time; a second request is refused at once through
			// its callback, and the current view stays.
			if (mCustomView != null)
			{
				callback.onCustomViewHidden();
				return;
			}
			mVideoContainer.addView(view);
			mCustomView = view;
		}

		// hide custom view
		public void onHideCustomView()
		{
			// Nothing to hide when no custom view is showing.
			if (mCustomView == null)
			{
				return;
			}
			mCustomView.setVisibility(View.GONE);
			mVideoContainer.removeView(mCustomView);
			mCustomView = null;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back goes through history only when there is history and no custom view is showing;
		// otherwise the default handling applies.
		if (keyCode == KeyEvent.KEYCODE_BACK && mCustomView == null && canGoBack()) 
		{
			goBack();
			return true;
		} 
		else 
		{
			return super.onKeyDown(keyCode, event);
		}
	}
}
