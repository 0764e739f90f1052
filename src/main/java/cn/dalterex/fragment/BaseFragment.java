/*
 * Base class for the app's fragments. Each subclass supplies a top-bar flag and a title, and this
 * class posts form requests and routes the replies. doPost may show a progress dialog and then
 * starts a PostRequestTask with this fragment. httpSuccess and httpError, the HttpCallback
 * methods, clear isloading and turn each outcome into a what code sent to the fragment's handler.
 * Subclasses override the empty hooks, such as httpJsonParse, httpTextString, initView,
 * viewOnClick and viewVisible. Lifecycle overrides report page start and end to the analytics
 * agent and switch the focus image switcher's auto scroll.
 */
package cn.dalterex.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;

import cn.dalterex.YunNanTV;
import cn.dalterex.activity.HomeActivity;
import cn.dalterex.activity.LoginActivity;
import cn.dalterex.bean.HttpResult;
import cn.dalterex.bean.UserInfo;
import cn.dalterex.core.HttpCallback;
import cn.dalterex.core.ServerConfig;
import cn.dalterex.utils.AppNavigator;
import cn.dalterex.utils.DialogUtils;
import cn.dalterex.utils.JsonParser;
import cn.dalterex.widget.ImageSwitcherWidget;

import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public abstract class BaseFragment extends Fragment implements HttpCallback {

	/**
	 * Values a subclass returns from topBlannerDisplay to choose how the top bar is set up.
	 */
	public static final int FLAG_TOP_BLANNER_HIDE = 11;
	public static final int FLAG_TOP_USER_HIDE = 12;
	public static final int FLAG_TOP_BTN_HIDE = 13;
	public static final int FLAG_TOP_BTN_AND_USER_HIDE = 14;
	public static final int FLAG_TOP_BTN_SUBMIT = 15;
	public static final int FLAG_TOP_BTN_MOVIE_ALL = 16;
	public static final int FLAG_TOP_BTN_FIND = 17;
	public static final int FLAG_TOP_PHONE_ICON = 18;
	public static final int FLAG_TOP_WENHAO_ICON = 19; // 有问号按钮，显示用户反馈

	/**
	 * Labels for the top-bar button: submit, find, all, edit, upload, add and create.
	 */
	public static final String TOP_BTN_SUBMIT = "提交";
	public static final String TOP_BTN_FIND = "查找";
	public static final String TOP_BTN_MOVIE_ALL = "全部";
	public static final String TOP_BTN_EDIT = "编辑";
	public static final String TOP_BTN_UPLOAD = "上传";
	public static final String TOP_BTN_ADD = "添加";
	public static final String TOP_BTN_CREATE = "发起";

	/**
	 * Fragment ids for AppNavigator.navigateTo, as MoreFragment does with FRAG_FEEDBACK and
	 * FRAG_COPYRIGHT. The values are not in declaration order, but each one is distinct.
	 */
	public static final int FRAG_PIC_ALBUM_SEL = 90016;
	public static final int FRAG_PIC_ALBUM_PHOTOS = 90017;

	public static final int FRAG_UGC_TOPIC_SEL = 90018;
	public static final int FRAG_MORE = 90019;
	public static final int FRAG_SEARCH = 90020;
	public static final int FRAG_FEEDBACK = 90021;
	public static final int FRAG_TVMSG = 90022;
	public static final int FRAG_COMMENTS = 90023;
	public static final int FRAG_COPYRIGHT = 90024;
	public static final int FRAG_ASYS_INDEX = 90025;
	public static final int FRAG_ASYS_ALL = 90026;
	public static final int FRAG_ASYS_CACHE = 90027;

	public static final int FRAG_WJSJ_INDEX = 90028;
	public static final int FRAG_WJSJ_ACT_CREATE = 90031;
	public static final int FRAG_WJSJ_ACT_DETAIL = 90030;
	public static final int FRAG_WJSJ_ACT_LIST = 90032;

	public static final int FRAG_WJSJ_FRIEND_SEARCH = 90033;
	public static final int FRAG_WJSJ_USER_INFO = 90034;
	public static final int FRAG_WJSJ_INFO_EDIT = 90035;
	public static final int FRAG_WJSJ_PHOTOS_SEL = 90036;
	public static final int FRAG_WJSJ_PHOTOS_EDIT = 90037;
	public static final int FRAG_WJSJ_USER_LIST = 90038;

	public static final int FRAG_NEWS_INDEX = 90001;
	public static final int FRAG_NEWS_SHOW = 90002;
	public static final int FRAG_NEWS_VIDEO = 90003;
	public static final int FRAG_NEWS_IMAGE = 90004;
	public static final int FRAG_NEWS_TOPIC = 90005;

	public static final int FRAG_VIDEO_INDEX = 90006;
	public static final int FRAG_LIVE_INDEX = 90007;
	public static final int FRAG_VIDEO_LIST = 90008;
	public static final int FRAG_BCAST_PLAYER = 90009;

	public static final int FRAG_UGC_TOPIC = 90010;
	public static final int FRAG_UGC_LIST = 90011;
	public static final int FRAG_UGC_MY = 90012;
	public static final int FRAG_UGC_SHOW = 90013;
	public static final int FRAG_UGC_ADD = 90014;
	public static final int FRAG_UGC_EDIT = 90015;

	// 登录过期
	protected static final int CODE_LOGIN_EXPIRED = -99;
	/**
	 * What codes posted to handler. FAIL_DATA_LOAD has the same value as CODE_LOGIN_EXPIRED, but
	 * the first is a message code and the second is a server result code.
	 */
	protected static final int FINISH_DATA_LOAD = 1;
	protected static final int LOGIN_EXPIRED = 9999;
	protected static final int FAIL_DATA_LOAD = -99;
	protected static final int TOAST_FAIL = 6;
	protected static final int TOAST = 7;
	protected static final int UPDATE_PROGRESS_TXT = 7809;
	protected static final int CLOSE_PROCESS_DIALOG = 41;
	protected static final int ALERT = 3;
	protected static final int ALERT_AND_FINISH = 4;
	protected static final int ALERT_AND_RUN = 5;
	protected static final int APK_UPGRADE = 88;
	
	// 是否有数据已经加载过
	protected boolean loadSuccess = false;
	// 页面是否在加载中
	protected boolean isloading = false;
	
	/**
	 * 是否显示等待框
	 */
	public boolean showProgress = true;
	
	/**
	 * Auto scroll is turned on in onStart and off in onStop; a null value means this fragment has
	 * no switcher.
	 */
	public ImageSwitcherWidget focusSwitcher;

	/**
	 * Every message this class posts goes through this per-instance handler.
	 */
	public Handler handler = new BaseFragmentHandler(this);

	protected void alertAfter(Message msg) {

	}

	public boolean backHandle() {
		return true;
	}
	
	/**
	 * Returns one of the FLAG_TOP_ values.
	 */
	public abstract int topBlannerDisplay();

	public abstract String topBlannerTitle();
	
	/**
	 * 根据错误码，显示对应的不同处理方法
	 * 
	 * @param code
	 * @param info
	 * @return 是的话，执行业务逻辑，否则退出
	 */
	protected boolean checkAppVerByCode(Integer code, String info) {
		// Code 33 posts APK_UPGRADE and returns false. When info is not blank, -1 posts
		// ALERT_AND_FINISH and returns false, 0 returns true, and any other code posts ALERT but
		// still returns true. A null code, or blank info with a code other than 33, returns true.
		// Example: code 5 with info " bad " posts ALERT carrying "bad" and returns true.
		if (code != null) {
			if (code.intValue() == 33) { // apk升级
				handler.sendEmptyMessage(APK_UPGRADE);
				return false;
			} else if ((info != null) && (info.trim().length() > 0)) {

				if (code.intValue() == -1) {
					Message msg = new Message();
					msg.what = ALERT_AND_FINISH;
					msg.obj = info.trim();
					handler.sendMessage(msg);
					return false;
				} else if (code.intValue() == 0) {
					return true;
				} else { // 提示错误
					Message msg = new Message();
					msg.what = ALERT;
					msg.obj = info.trim();
					handler.sendMessage(msg);
					return true;
				}
			}
		}
		return true;
	}
	
	public void doHandler(int what, Object obj) {
		// A null obj only closes the dialog; otherwise the text is shown as a toast and the dialog
		// is left open.
		if (obj == null) {
			DialogUtils.closeDialog();
		} else {
			DialogUtils.showToast(obj.toString());
		}
	}

	public void doPost(String url, List<NameValuePair> nameValues) {
		doPost(url, nameValues, null);
	}

	public void doPost(String url, List<NameValuePair> nameValues, Object tag) {

		// Returns without posting while isloading is true; httpSuccess and httpError clear that
		// flag.
		if (isloading)
			return;

		if (showProgress)
			DialogUtils.showProgressDialog();

		new PostRequestTask(this, url, nameValues, tag).start();
	}

	public void doPostOrQQUser(String url, List<NameValuePair> params) {
		UserInfo user = getApp().getCurrentUser();
		// A missing user, or a uid that is neither null nor -2, posts unchanged. A uid of null or
		// -2 appends name, qquid as uid, and token to the caller's list, creating a list if params
		// is null. It then posts to the UGC backup prefix. Example: uid -2 and url "x" post to
		// getUgcBackupUrl() + "x" with three added pairs.
		if (user == null) {
			doPost(url, params, null);
		} else if (user.getUid() != null && user.getUid() != -2) {
			doPost(url, params, null);
		} else {
			if (params == null)
				params = new ArrayList<NameValuePair>(4);
			params.add(new BasicNameValuePair("name", user.getName()));
			params.add(new BasicNameValuePair("uid", user.getQquid()));
			params.add(new BasicNameValuePair("token", user.getToken()));
			doPost(ServerConfig.getInstance().getUgcBackupUrl() + url, params, null);
		}
	}

	public void doPostOrQQUser(String url, List<NameValuePair> params, Object tag) {
		// Uses the same routing as the two-argument form and forwards tag, but reads the app
		// straight from getActivity, so the fragment must be attached.
		YunNanTV app = (YunNanTV) getActivity().getApplication();
		UserInfo user = app.getCurrentUser();
		if (user == null) {
			doPost(url, params, tag);
		} else if (user.getUid() != null && user.getUid() != -2) {
			doPost(url, params, tag);
		} else {
			if (params == null)
				params = new ArrayList<NameValuePair>(4);
			params.add(new BasicNameValuePair("name", user.getName()));
			params.add(new BasicNameValuePair("uid", user.getQquid()));
			params.add(new BasicNameValuePair("token", user.getToken()));
			doPost(ServerConfig.getInstance().getUgcBackupUrl() + url, params, tag);
		}
	}
	
	public String getBtnText() {
		return null;
	}

	public YunNanTV getApp() {
		// Falls back to AppNavigator's current activity when detached, and returns null only when
		// neither activity exists.
		Activity ctx = getActivity();
		if (ctx == null)
			ctx = AppNavigator.getCurrentActivity();
		return ctx == null ? null : (YunNanTV) ctx.getApplication();
	}

	public Activity getContext() {
		Activity ctx = getActivity();
		if (ctx == null) {
			ctx = AppNavigator.getCurrentActivity();
		}

		return ctx;
	}

	protected HomeActivity getHomeActivity() {
		Activity ctx = getActivity();
		if (ctx == null)
			ctx = AppNavigator.getCurrentActivity();
		// Returns null when the resolved activity is not a HomeActivity.
		return ctx == null ? null : (ctx instanceof HomeActivity ? (HomeActivity) ctx
				: null);
	}

	public UserInfo getUser() {
		YunNanTV app = getApp();
		return app == null ? null : app.getCurrentUser();
	}

	protected void gotoLogin() {
		startActivity(new Intent(getContext(), LoginActivity.class));
	}

	protected void gotoLogin(String loginFrom) {
		Intent it = new Intent(getContext(), LoginActivity.class);
		// loginFrom is added as the "from" extra; a null value adds no extra.
		if (loginFrom != null)
			it.putExtra("from", loginFrom);
		startActivity(it);
	}

	@Override
	public void httpError(int code, String msg, Object tag) {
		// Clears the flag before anything else, so the next doPost is not blocked after a failure.
		isloading = false;
		DialogUtils.closeDialog();
		handler.sendEmptyMessage(FAIL_DATA_LOAD);
	}

	/**
	 * Hook for JSON replies. Returning true makes httpSuccess post FINISH_DATA_LOAD with the tag;
	 * false only closes the progress dialog.
	 */
	public boolean httpJsonParse(String result, boolean loadImage, Object tag) {
		return true;
	}
	
	public void httpNoResponse() {
	}

	@Override
	public void httpSuccess(String result,Object tag) {
		isloading = false;
		// Routes by the first character: a null result goes to httpNoResponse, "{" or "[" goes to
		// httpJsonParse, and anything else goes to httpTextString. Example: "ok" closes the
		// progress dialog when showProgress is set, then posts TOAST_FAIL if httpTextString
		// returns true.
		if (result == null) {
			httpNoResponse();
		} else if (result.startsWith("{") || result.startsWith("[")) {
			if (httpJsonParse(result, true, tag)) {
				Message msg = handler.obtainMessage();
				msg.obj = tag;
				msg.what = FINISH_DATA_LOAD;
				handler.sendMessage(msg);
			} else {
				if (showProgress)
					handler.sendEmptyMessage(CLOSE_PROCESS_DIALOG);
			}
		} else {
			if (showProgress)
				handler.sendEmptyMessage(CLOSE_PROCESS_DIALOG);
			if (httpTextString(result, tag))
				handler.sendEmptyMessage(TOAST_FAIL);
		}
	}
	
	/**
	 * Hook for non-JSON replies; returning true makes httpSuccess post TOAST_FAIL.
	 */
	public boolean httpTextString(String result,Object tag) {
		return true;
	}
	
	public void initView(boolean success,Object tag){
		
	}
	
	public boolean needPopFragment() {
		return false;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public void onDetach() {
		super.onDetach();
		try {
			// Sets the support Fragment's private mChildFragmentManager field to null by
			// reflection after detaching. A missing or inaccessible field, or any other exception,
			// is ignored.
			Field childFragmentManager = Fragment.class
					.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
		} catch (IllegalAccessException e) {
		} catch (Exception e) {

		}

	}

	@Override
	public void onPause() {
		super.onPause();
		// Pages are reported under the subclass's simple class name, matching onPageStart in
		// onResume.
		MobclickAgent.onPageEnd(getClass().getSimpleName());
		MobclickAgent.onPause(getContext());
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getClass().getSimpleName());
		MobclickAgent.onResume(getContext());

		// Runs after the analytics calls on every resume.
		viewVisible();
	}

	@Override
	public void onStart() {
		super.onStart();
		if (focusSwitcher != null)
			focusSwitcher.setAutoScroll(true);
	}

	@Override
	public void onStop() {
		super.onStop();
		if (focusSwitcher != null)
			focusSwitcher.setAutoScroll(false);
	}
	
	public void reloadPage(BaseFragment fragment){
		
	}
	
	public boolean sendCodeMsg(String resultText, String defultMsg) {
		
		// Parses the text as an HttpResult using the type from HttpResultType. An unparsable
		// result, a null code or a nonzero code each post TOAST and return false, using info or
		// defultMsg when info is null. Only code 0 returns true, and it posts what 98765 with
		// info. Example: {"code":3} toasts defultMsg and returns false.
		HttpResultType resultType = new HttpResultType(this);
		
		@SuppressWarnings("unchecked")
		HttpResult<Object> model = (HttpResult<Object>)JsonParser.parseWithType(resultText, resultType.getType());

		if (model == null) {
			Message msg = handler.obtainMessage();
			msg.what = TOAST;
			msg.obj = defultMsg;
			handler.sendMessage(msg);
			return false;
		}

		if (model.getCode() == null) {
			
			String msgi = model.getInfo();
			msgi = (msgi == null) ? defultMsg : msgi;
			
			Message msg = handler.obtainMessage();
			msg.what = TOAST;
			msg.obj = msgi;
			handler.sendMessage(msg);
			return false;
		}

		// An expired login opens LoginActivity instead of showing a toast.
		if (model.getCode() == CODE_LOGIN_EXPIRED) {
			/**
			 * 用户登录过期，重新登录
			 */
			gotoLogin();
			return false;
		}

		if (model.getCode() != 0) {
			
			String msgi = model.getInfo();
			msgi = (msgi == null) ? defultMsg : msgi;
			Message msg = handler.obtainMessage();
			msg.what = TOAST;
			msg.obj = msgi;
			handler.sendMessage(msg);
			return false;
		}

		Message msg = handler.obtainMessage();
		msg.what = 98765;
		msg.obj = model.getInfo();
		handler.sendMessage(msg);
		return true;
	}
	
	public void sendMsg(int what, String msg) {
		Message msgx = new Message();
		msgx.what = what;
		msgx.obj = msg;
		handler.sendMessage(msgx);
	}

	public boolean singleeInstance() {
		return true;
	}

	/**
	 * Posts the text under UPDATE_PROGRESS_TXT for handler to show.
	 */
	public void updateProgress(String txt) {
		Message msg = new Message();
		msg.what = UPDATE_PROGRESS_TXT;
		msg.obj = txt;
		handler.sendMessage(msg);
	}

	public boolean viewOnClick(View view) {
		return false;
	}

	public void viewVisible() {
	}
}
