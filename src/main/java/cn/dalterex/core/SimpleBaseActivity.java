/*
 * Abstract activity base that keeps a static list of live instances so finishAll can close them
 * all. It runs requests on RequestThread and reports replies to MainHandler as integer codes.
 * Subclasses override the hooks: shouldHandleResponse and handleResponse judge replies,
 * onDataLoaded and onCustomMessage react to messages, and onRetry backs the retry dialog. request
 * returns early while requestInFlight is true; the HTTP callbacks clear it.
 */
package cn.dalterex.core;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import cn.dalterex.R;
import cn.dalterex.utils.AppNavigator;
import cn.dalterex.utils.DialogUtils;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public abstract class SimpleBaseActivity extends Activity implements
		HttpCallback {
	/**
	 * Set to true by MainHandler when code 1 arrives.
	 */
	protected boolean loaded = false;

	protected int layoutResId;

	private TextView titleView;

	public Handler handler = new MainHandler(this);

	/**
	 * Read by FinishIfNeededRunnable after the error dialog to decide whether to finish.
	 */
	protected boolean finishOnFailure = true;

	protected boolean requestInFlight = false;

	protected boolean showProgress = true;

	public static void clearStack() {
	}

	protected void onDataLoaded() {
	}

	protected void onCustomMessage(final int what, final Object obj) {
	}

	/**
	 * Created by the first onCreate. Each onCreate adds to it, finish removes from it, and
	 * finishAll empties it and sets it to null.
	 */
	private static List<SimpleBaseActivity> activityStack = null;

	/**
	 * Looks the title view up once and caches it. The layout must hold a TextView with id title,
	 * otherwise setText runs on null.
	 */
	public final void setTitle(String title) {
		if (titleView == null) {
			titleView = ((TextView) findViewById(R.id.title));
		}
		titleView.setText(title);
	}

	public final void request(String url, List<NameValuePair> nps) {
		request(url, nps, null);
	}

	public final void request(String url, List<NameValuePair> nps, Object msg) {
		if (this.requestInFlight) {
			return;
		}
		if (showProgress) {
			DialogUtils.showProgressDialog();
		}
		Thread thread = new RequestThread(this, url, nps, msg);
		thread.start();
	}

	public boolean shouldHandleResponse(String result, Object data) {
		return true;
	}

	/**
	 * httpSuccess always passes load as true.
	 */
	public boolean handleResponse(String result, boolean load, Object data) {
		return true;
	}

	public final void sendMessage(final int what, final String str) {
		Message msg = new Message();
		msg.what = what;
		msg.obj = str;
		handler.sendMessage(msg);
	}

	public final void sendNotice(final String str) {
		Message msg = new Message();
		msg.what = 7809;
		msg.obj = str;
		handler.sendMessage(msg);
	}

	protected void onRetry() {
	}

	public static void finishAll() {
		if (activityStack != null) {
			// Each finish removes its activity, so the size drops and the loop ends. A subclass
			// finish that skips super would keep the size unchanged.
			while (activityStack.size() > 0) {
				activityStack.get(activityStack.size() - 1).finish();
			}
			activityStack = null;
		}
	}

	@Override
	public void finish() {
		if (activityStack != null) {
			activityStack.remove(this);
		}
		DialogUtils.closeDialog();
		super.finish();
	}

	@Override
	public void httpError(final int statusCode, final String result,
			final Object data) {
		this.requestInFlight = false;
		DialogUtils.closeDialog();
		handler.sendEmptyMessage(-99);
	}

	@Override
	public void httpSuccess(final String result, final Object data) {
		// Routing: JSON accepted by handleResponse posts 1, and JSON it rejects posts 41. Any
		// other text posts 41, then 6 when shouldHandleResponse is true. Code 41 is posted only
		// when showProgress is set. Example: "<html>" with defaults posts 41 then 6. A null result
		// only clears the flag.
		this.requestInFlight = false;
		if (result != null) {
			if (result.startsWith("{") || result.startsWith("[")) {
				if (this.handleResponse(result, true, data) == true) {
					handler.sendEmptyMessage(1);
				} else {
					if (showProgress) {
						handler.sendEmptyMessage(41);
					}
				}
			} else {
				if (showProgress) {
					handler.sendEmptyMessage(41);
				}
				if (this.shouldHandleResponse(result, data) == true) {
					handler.sendEmptyMessage(6);
				}
			}
		}
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppNavigator.trackActivity(this);
		if (activityStack == null) {
			activityStack = new ArrayList<SimpleBaseActivity>();
		}
		activityStack.add(this);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
	}

	@Override
	protected void onNewIntent(final Intent intent) {
		AppNavigator.trackActivity(this);
		this.layoutResId = 2130837805;
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AppNavigator.trackActivity(this);
		MobclickAgent.onResume(this);

		this.layoutResId = 2130837805;
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void startActivity(final Intent intent) {
		DialogUtils.closeDialog();
		super.startActivity(intent);
	}

	/**
	 * Any view with id btn_back finishes the activity and returns true. Other ids return false
	 * after the keyboard is hidden.
	 */
	public boolean viewOnClick(final View v) {
		int id = v.getId();
		boolean toReturn = false;
		AppNavigator.hideKeyboard(v);
		if (id == R.id.btn_back) {
			this.finish();
			toReturn = true;
		}
		return toReturn;
	}
}
