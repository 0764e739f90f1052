/*
 * Abstract activity base that runs HTTP posts on a BaseActivityRequestThread and reports results
 * through ActivityHandler as integer-coded messages. startRequest returns early while inRequest is
 * true; httpSuccess and httpError clear it. It also stops and starts the optional ad frame with
 * pause and resume. It clears the frame's state and closes dialogs before finishing or starting
 * another activity, and reports pause and resume to the analytics agent. On resume it may pass a
 * CoreLib instance to a ReleaseThread.
 */
package cn.dalterex.core;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;

import cn.dalterex.YunNanTV;
import cn.dalterex.activity.LoginActivity;
import cn.dalterex.bean.UserInfo;
import cn.dalterex.utils.AppNavigator;
import cn.dalterex.utils.DialogUtils;
import cn.dalterex.widget.AdsSwitcherFrame;

import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.video.stream.CoreLib;

public abstract class BaseActivity extends Activity implements HttpCallback {
	/**
	 * Set to a fixed resource id on resume and on a new intent.
	 */
	protected int layoutResId;

	protected boolean requesting = false;

	protected AdsSwitcherFrame adsFrame;

	protected boolean showProgressFlag = true;

	protected boolean inRequest = false;

	protected boolean cancelable = true;

	/**
	 * A Handler built with this activity while the activity is constructed; every result message
	 * goes through it.
	 */
	protected Handler handler = new ActivityHandler(this);

	protected int adsIndex = 1;

	protected static void goToLogin() {
		AppNavigator.openActivity(LoginActivity.class);
	}

	@Override
	public void finish() {
		// clearState is static but runs only when this activity owns a frame.
		if (adsFrame != null) {
			AdsSwitcherFrame.clearState();
		}
		DialogUtils.closeDialog();
		super.finish();
	}

	protected abstract void onResult(Object obj);

	protected final void switchAd(int idx) {
		if (this.adsFrame != null) {
			adsFrame.showPage(idx);
		}
	}

	@Override
	public void httpError(final int statusCode, final String result,
			final Object data) {
		// statusCode and result are not forwarded; only code -99 is posted.
		this.inRequest = false;
		DialogUtils.closeDialog();
		handler.sendEmptyMessage(-99);
	}

	/**
	 * Only posts what=4 with the text, so the request thread can call it.
	 */
	public final void showMessage(final String message) {
		Message msg = new Message();
		msg.what = 4;
		msg.obj = message;
		handler.sendMessage(msg);
	}

	/**
	 * Mutates the caller's params list. Example: a user with a null uid or uid -2 gets name, uid
	 * (from getQquid) and token pairs appended. The url "list" then becomes the UGC backup base
	 * plus "list". Users with any other uid, or no user at all, keep the url unchanged.
	 */
	public final void postRequest(String url, List<NameValuePair> params,
			Object msg) {
		YunNanTV app = (YunNanTV) getApplication();
		UserInfo currentUser = app.getCurrentUser();
		if (currentUser == null) {
			this.startRequest(url, params, msg);
		} else {
			if (currentUser.getUid() == null
					|| currentUser.getUid().longValue() == -2L) {
				params.add(new BasicNameValuePair("name", currentUser.getName()));
				params.add(new BasicNameValuePair("uid", currentUser.getQquid()));
				params.add(new BasicNameValuePair("token", currentUser
						.getToken()));
				url = ServerConfig.getInstance().getUgcBackupUrl() + url;
				this.startRequest(url, params, msg);
			} else {
				this.startRequest(url, params, msg);
			}
		}
	}

	/**
	 * Hook that accepts every JSON reply by default. An override that returns false makes
	 * httpSuccess close the progress instead of posting code 1.
	 */
	public boolean checkResponse(final String result, final Object msg) {
		return true;
	}

	public final void startRequest(final String url,
			final List<NameValuePair> params, final Object msg) {
		if (this.inRequest) {
			return;
		}
		// The progress dialog depends on cancelable, not on showProgressFlag.
		if (cancelable) {
			DialogUtils.showProgressDialog();
		}
		Thread thread = new BaseActivityRequestThread(this, url, params, msg);
		thread.start();
	}

	@Override
	public void httpSuccess(String result, Object data) {
		this.inRequest = false;
		// A null result only clears the flag: no message is posted and any progress dialog stays
		// open.
		if (result != null) {
			// JSON is judged by the first character alone, so a reply with leading whitespace is
			// posted as code 6.
			if (result.startsWith("{") || result.startsWith("[")) {
				if (this.checkResponse(result, data) == true) {
					Message msg = new Message();
					msg.what = 1;
					msg.obj = data;
					handler.sendMessage(msg);
				} else {
					DialogUtils.closeProgress();
				}
			} else {
				if (cancelable) {
					DialogUtils.closeProgress();
				}
				handler.sendEmptyMessage(6);
			}
		}
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppNavigator.trackActivity(this);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		YunNanTV app = (YunNanTV) getApplication();
		// Each creation turns the application's ads flag back on.
		app.setAdsEnabled(true);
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

		if (this.adsFrame != null) {
			this.adsFrame.stopAutoSwitch();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		AppNavigator.trackActivity(this);

		MobclickAgent.onResume(this);

		this.layoutResId = 2130837805;
		if (this.adsFrame != null) {
			this.adsFrame.startAutoSwitch();
		}

		// Runs only when the ads flag was off, and turns it on first, so the release block runs
		// once per time the flag is cleared. Any Exception or Error from CoreLib finishes this
		// activity.
		YunNanTV yntv = ((YunNanTV) getApplication());

		if (!yntv.isAdsEnabled()) {
			yntv.setAdsEnabled(true);
			try {
				CoreLib cameraCtl = CoreLib.getInstance();
				if (cameraCtl != null) {
					cameraCtl.setNeedRelease();
					new ReleaseThread(this, cameraCtl).start();
				}
			} catch (Exception e) {
				e.printStackTrace();
				this.finish();
			} catch (Error e) {
				this.finish();
			}
		}
	}

	public static void onEnter() {
	}

	protected static void onLeave() {
	}

	protected static void onBackground() {
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void startActivity(final Intent intent) {
		if (this.adsFrame != null) {
			AdsSwitcherFrame.clearState();
		}
		DialogUtils.closeDialog();
		super.startActivity(intent);
	}

	/**
	 * Hides the keyboard and returns false so subclasses decide whether the click was handled.
	 */
	public boolean viewOnClick(final View v) {
		AppNavigator.hideKeyboard(v);
		return false;
	}
}
