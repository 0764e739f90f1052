/*
 * Builds the index screen: a ListView whose header holds the focus ImageSwitcherWidget, with this
 * activity as its ViewFactory, over a HeadlinesItemAdapter. onCreate starts Vitamio initialization
 * and location, then request 1002, either directly or through LocationApiThread when a stored
 * location exists. httpSuccess applies server settings at once, but it stores the content in
 * indexData and leaves screen work to messageHandler through messages 1, 400, 410 and 411. The
 * focus images' auto-scroll is switched on by onResume and onWelcomeClosed and off by onPause. The
 * download service binding is released in finish.
 */
package cn.dalterex.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ViewSwitcher;

import cn.dalterex.R;
import cn.dalterex.YunNanTV;
import cn.dalterex.bean.IndexData;
import cn.dalterex.bean.UserInfo;
import cn.dalterex.core.HttpCallback;
import cn.dalterex.dao.AlterInfoDao;
import cn.dalterex.dao.DataTmpDao;
import cn.dalterex.service.DownApkService;
import cn.dalterex.adapter.HeadlinesItemAdapter;
import cn.dalterex.utils.AppNavigator;
import cn.dalterex.utils.BitmapHelper;
import cn.dalterex.utils.DialogUtils;
import cn.dalterex.utils.JsonParser;
import cn.dalterex.utils.PrefUtils;
import cn.dalterex.widget.ImageSwitcherWidget;

import cn.jpush.android.api.JPushInterface;

/**
 * Video-on-demand index: focus images and headline galleries from request 1002, with a welcome
 * image shown over the page for a short time; the bottom bar opens the sections of the home
 * screen.
 */
public class IndexActivity extends Activity implements HttpCallback, ViewSwitcher.ViewFactory {

	/**
	 * Receives the messages from httpSuccess and from the skip button, so UI updates that follow
	 * network replies go through this handler.
	 */
	Handler messageHandler = new IndexMessageHandler(this);

	ImageView welcomeImage;
	View welcomeView;
	View skipButton;
	View topBar;
	View bottomBar;
	View listView;

	boolean phoneLoaded = false;
	/**
	 * Used by releaseApkService to cancel and unbind an APK download.
	 */
	ServiceConnection serviceConnection = null;
	DownApkService downloadService = null;

	private ImageSwitcherWidget focusSwitcher;
	private HeadlinesItemAdapter adapter;
	private IndexData indexData;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.index);
		AppNavigator.trackActivity(this);

		welcomeImage = (ImageView) findViewById(R.id.welcome_image);
		welcomeView = findViewById(R.id.welcome_layout);
		skipButton = findViewById(R.id.welcome_skip);
		topBar = findViewById(R.id.layout_top);
		bottomBar = findViewById(R.id.index_bottom);
		ListView list = (ListView) findViewById(R.id.index_list);
		listView = list;

		// The header is inflated without a parent and added before setAdapter, which older
		// ListView versions require.
		View header = View.inflate(this, R.layout.index_list_header, null);
		focusSwitcher = (ImageSwitcherWidget) header.findViewById(R.id.focus_switcher);
		focusSwitcher.setFactory(this);
		list.addHeaderView(header);
		// Starts with no items; refreshView fills it from the 1002 reply.
		adapter = new HeadlinesItemAdapter(this, null);
		list.setAdapter(adapter);

		YunNanTV app = (YunNanTV) getApplication();

		// The welcome image covers the page until message 5 removes it.
		String img = PrefUtils.getString(this, "welcome_img");
		if (img != null && img.length() > 0) {
			BitmapHelper.displayWithCallback(welcomeImage, img, new WelcomeImageLoadCallback(this));
		}

		new IndexVitamioInitTask(this).execute();
		// The location receiver gets the application as well as this activity.
		app.startLocation(new LocationReceiverAdapter(this, app));

		// Only a stored pair of coordinates selects LocationApiThread; otherwise request 1002 goes
		// out at once and the push alias is registered here.
		double[] location = PrefUtils.getLocation(this);
		if (location != null && location.length == 2) {
			new LocationApiThread(this).start();
		} else {
			new IndexApiRequestThread(this).start();
			registerPushAlias();
		}

		Intent intent = getIntent();
		if (intent != null && intent.getBooleanExtra("synDownApk", false)) {
			// Posting delays the download task until onCreate has returned.
			messageHandler.post(new IndexApkDownloadTask(this, null));
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		AppNavigator.trackActivity(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AppNavigator.trackActivity(this);
		// While the welcome image covers the page the focus images wait for it to close.
		if (focusSwitcher != null && welcomeImage.getVisibility() != View.VISIBLE) {
			focusSwitcher.setAutoScroll(true);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Auto-scroll stops while the screen is paused; onResume turns it on again.
		if (focusSwitcher != null) {
			focusSwitcher.setAutoScroll(false);
		}
	}

	@Override
	public void finish() {
		// Released before super.finish, so the download binding does not outlive the screen.
		releaseApkService();
		super.finish();
	}

	@Override
	public View makeView() {
		ImageView view = new ImageView(this);
		view.setScaleType(ImageView.ScaleType.FIT_XY);
		view.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		return view;
	}

	/**
	 * Reply of request 1002 (worker thread): server settings go to the app and the preferences,
	 * notices and the page content go to the handler.
	 */
	@Override
	public void httpSuccess(String result, Object tag) {
		IndexData data = JsonParser.parseIndexData(result);
		// A reply that does not parse is dropped quietly, with no toast.
		if (data == null) {
			return;
		}
		YunNanTV app = (YunNanTV) getApplication();
		// The URLs and the platform values are applied only when present, while fee, sms and
		// spCode are set unconditionally.
		if (data.getApi() != null) {
			app.setBaseUrl(data.getApi());
		}
		if (data.getVideo() != null) {
			app.setAlternateUrl(data.getVideo());
		}
		if (data.getLive() != null) {
			app.setSecondaryUrl(data.getLive());
		}
		app.setPageCount(data.getFee());
		app.setServiceId(data.getSms());
		app.setServiceType(data.getSpCode());
		if (data.getSms5() != null) {
			app.setPlatformId(data.getSms5());
		}
		if (data.getSpCode5() != null) {
			app.setPlatformType(data.getSpCode5());
		}
		if (data.getAdlist() != null) {
			// The ad list is kept in the preferences as JSON text.
			PrefUtils.saveValue(this, "local_ad_info", JsonParser.toJson(data.getAdlist()));
		}
		if (data.getFbReply() != null) {
			PrefUtils.saveValue(this, "hasFeedbackReply", data.getFbReply());
		}
		// Only a positive clean time removes cached data; it is passed as a string.
		if (data.getCleanLiveTime() != null && data.getCleanLiveTime() > 0) {
			DataTmpDao.deleteExpiredCacheData(String.valueOf(data.getCleanLiveTime()));
		}

		// Assigned before message 1 is sent, so the handler reads this reply.
		indexData = data;
		messageHandler.sendEmptyMessage(1);

		String alert = data.getAlertinfo();
		if (alert != null && alert.trim().length() > 0) {
			Integer repeat = data.getAlertrepeat();
			// The alert is shown only when saveAlterInfo returns true; a missing repeat count is
			// passed as 0.
			if (AlterInfoDao.saveAlterInfo(alert, repeat == null ? 0 : repeat)) {
				sendHandlerMessage(411, alert);
			}
		}
		// The tip is shown on every reply, without the save check that the alert goes through.
		if (data.getTipInfo() != null && data.getTipInfo().trim().length() > 0) {
			sendHandlerMessage(411, data.getTipInfo());
		}
		if (data.getAppDownUrl() != null && data.getAppDownUrl().trim().length() > 0) {
			sendHandlerMessage(410, data.getAppDownUrl());
		}
		if (data.getWebInfo() != null && data.getWebInfo().trim().length() > 0) {
			sendHandlerMessage(400, data.getWebInfo());
		}
	}

	@Override
	public void httpError(int code, String msg, Object tag) {
		// Every failure shows the same toast; the code and tag are not used.
		DialogUtils.showToast("网络连接失败，请稍后再试");
	}

	private void sendHandlerMessage(int what, Object obj) {
		// obtainMessage takes a pooled Message that carries what and obj.
		Message msg = messageHandler.obtainMessage(what, obj);
		messageHandler.sendMessage(msg);
	}

	/**
	 * Shows the focus images and the headline galleries of the last 1002 reply.
	 */
	final void refreshView(boolean loaded) {
		// Nothing is shown before the first 1002 reply.
		if (indexData == null) {
			return;
		}
		if (indexData.getFocus() != null && indexData.getFocus().size() > 0) {
			// Focus images are set only from a non-empty list, so an empty list leaves the earlier
			// images in place.
			focusSwitcher.setImages(indexData.getFocus(), -1);
		}
		// Headlines are always handed over, even when the reply has none.
		adapter.setItems(indexData.getHeadlines());
	}

	/**
	 * Upgrade offered by the index reply (message 410).
	 */
	final void showUpdateDialog(String url) {
		// The task is given the URL from the reply and runs when the update is confirmed.
		DialogUtils.showDialog("升级提示", "您有新版本需要更新", "更新", "稍候再说",
				new IndexApkDownloadTask(this, url));
	}

	/**
	 * After the welcome image is gone the focus images start to turn.
	 */
	final void onWelcomeClosed() {
		if (focusSwitcher != null) {
			focusSwitcher.setAutoScroll(true);
		}
	}

	/**
	 * Registers the push alias: the user id of the logged-in user, or none.
	 */
	final void registerPushAlias() {
		YunNanTV app = (YunNanTV) getApplication();
		UserInfo user = app.getCurrentUser();
		// Without a logged-in user with a positive uid the alias stays "", for example for uid 0
		// or a missing uid.
		String alias = "";
		if (user != null && user.getUid() != null && user.getUid() > 0) {
			alias = String.valueOf(user.getUid());
		}
		JPushInterface.setAliasAndTags(getApplicationContext(), alias, null, new JPushTagAliasCallback(this));
	}

	/**
	 * Releases the binding of an earlier download: before a new one is bound, and when the screen finishes.
	 */
	final void releaseApkService() {
		if (downloadService != null) {
			// Exceptions are dropped so that finish goes on, for example when unbindService finds
			// no binding and throws.
			try {
				downloadService.cancel();
			} catch (Exception ex) {}
		}
		if (serviceConnection != null) {
			try {
				unbindService(serviceConnection);
			} catch (Exception ex) {}
		}
	}

	public void viewOnClick(View view) {
		int id = view.getId();
		if (id == R.id.welcome_skip) {
			// The skip button closes the welcome image through the handler.
			messageHandler.sendEmptyMessage(5);
		} else if (id == R.id.btn_user) {
			new IndexUserActivityLauncher(this).run();
		} else if (id == R.id.nav_news) {
			// Each bottom-bar item maps to one AppNavigator code.
			AppNavigator.navigateTo(90001);
		} else if (id == R.id.nav_live) {
			AppNavigator.navigateTo(90007);
		} else if (id == R.id.nav_video) {
			AppNavigator.navigateTo(90006);
		} else if (id == R.id.nav_asys) {
			AppNavigator.navigateTo(90025);
		} else if (id == R.id.nav_more) {
			AppNavigator.navigateTo(90019);
		}
	}
}
