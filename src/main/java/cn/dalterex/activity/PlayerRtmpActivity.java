/*
 * Plays a live stream or an on-demand video through a CoreLib player drawn on a SurfaceView, with
 * an optional cached pre-roll ad, overlay controls, a live channel list, a program schedule,
 * comments, favourites and sharing. onCreate reads the intent, keeps the first of a
 * semicolon-separated URL list, rewrites it through resolveUrl, shows a loading cover and, after a
 * network check, calls initViews, which wires the views and starts the player init thread.
 * togglePlayback is the one place that opens or stops the stream, playing a cached ad before the
 * content when one exists. Network replies reach httpSuccess or httpError and are mostly forwarded
 * as Messages to uiHandler. finish releases the player, re-enables ads and starts threads that
 * submit play data.
 */
package cn.dalterex.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.dalterex.R;
import cn.dalterex.YunNanTV;
import cn.dalterex.adapter.detail.CommentAdapter;
import cn.dalterex.adapter.detail.ItemClickListener;
import cn.dalterex.adapter.detail.LiveChannelAdapter;
import cn.dalterex.adapter.detail.LivePlayTimeAdapter;
import cn.dalterex.bean.Comments;
import cn.dalterex.bean.LiveIndexData;
import cn.dalterex.bean.LivePlayTime;
import cn.dalterex.bean.UserInfo;
import cn.dalterex.bean.VideoDetail;
import cn.dalterex.bean.VideoInfo;
import cn.dalterex.bean.VipInfo;
import cn.dalterex.bean.YrtAdInfo;
import cn.dalterex.cache.AdCacheUtils;
import cn.dalterex.core.HttpCallback;
import cn.dalterex.core.ServerConfig;
import cn.dalterex.dao.CollectDao;
import cn.dalterex.dao.DataTmpDao;
import cn.dalterex.dao.LivePlayDao;
import cn.dalterex.dao.PlayTimesDao;
import cn.dalterex.utils.AppFileUtils;
import cn.dalterex.utils.AppNavigator;
import cn.dalterex.utils.BitmapHelper;
import cn.dalterex.utils.CrashHandlers;
import cn.dalterex.utils.DialogUtils;
import cn.dalterex.utils.HistoryUtils;
import cn.dalterex.utils.IntentRouter;
import cn.dalterex.utils.JsonParser;
import cn.dalterex.utils.WifiNetworkUtils;
import cn.dalterex.utils.PrefUtils;
import cn.dalterex.utils.ShareUtils;
import cn.dalterex.widget.VerticalSeekBar;

import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.List;

import org.video.stream.CoreLib;
import org.video.stream.EventManager;

/**
 * Receives list selections as an ItemClickListener and network replies as an HttpCallback; in
 * httpSuccess the source object is an Integer request code that picks the branch.
 */
public class PlayerRtmpActivity extends Activity implements ItemClickListener,
		HttpCallback {
	// 控制面板、评论面板
	private View controlBar, commentPanel, commentInputPanel;
	/**
	 * Holds the view with id player_share inside controlBar; initViews hides it and shows
	 * bottomBar for live or paid content, and does the reverse otherwise.
	 */
	View liveListPanel;
	private ListView liveListView;
	ListView scheduleListView;
	View scheduleButton, liveListButton;
	EditText commentInput;
	TextView tipText;

	// 界面跳转需要传递的数据
	String videoName, uploaderName, uploaderIcon;
	/**
	 * Above zero marks paid content, which gates the play-log check, the VIP check thread,
	 * favourites and the VIP dialog when switching channels.
	 */
	int fee;
	String createTime;
	String playUrl;
	/**
	 * resolveUrl sets this to 1 for live streams, maps 302 to 3202, and sets any other on-demand
	 * value to 0; it then picks the ad slot, the loading text and what finish submits.
	 */
	int videoType;

	// 广告控制
	TextView adText;
	private Button adButton;
	/**
	 * The ad found by togglePlayback; the ad_close_bt click opens it when not null.
	 */
	private YrtAdInfo adInfo;
	// 全屏控制
	private ImageView fullScreenIcon;
	private TextView fullScreenText;
	// 画面渲染的View
	View topBar;
	/**
	 * Resized by adjustLayout; its holder is registered with surfaceCallback in initViews.
	 */
	private SurfaceView surfaceView;
	SurfaceHolder surfaceHolder;

	/**
	 * These three loading views stay null until onCreate finds them, so the static helpers
	 * null-check them before use.
	 */
	ImageView loadingImage = null;
	TextView loadingText = null;;
	ProgressBar loadingProgress = null;
	// 底部全屏控制
	private ImageView secondFullScreenIcon = null;
	private TextView secondFullScreenText = null;
	View bottomBar = null;
	/**
	 * Flipped together with screenMode by the two fullscreen buttons.
	 */
	private boolean isFullScreen = false;
	/**
	 * Set as soon as finish starts.
	 */
	boolean finishing = false;

	LiveChannelAdapter liveChannelAdapter = null;
	/**
	 * finish and onPause check this for null before using it, since either can run before the
	 * player exists.
	 */
	CoreLib mediaPlayer = null;
	// 当前画面模式
	private int screenMode = 2;
	// 退出后画面模式指定
	private int savedOrientation = 0;
	// 是否正在播放
	boolean playing = false;
	// 控制面板
	View headerBar = null;

	// 是否直播
	boolean isLive = false;
	ImageButton playPauseButton = null, muteButton = null;
	TextView titleText = null;
	SeekBar progressBar = null;
	private VerticalSeekBar volumeBar = null;
	TextView currentTimeText = null, totalTimeText = null;
	AudioManager audioManager = null;
	// 是否禁音，最大音量，默认音量，音量上一次保存值
	boolean muted = false;
	int maxVolume = 0;
	private int defaultVolume = 0;
	int currentVolume = 0;

	/**
	 * Null means comments have not been loaded yet, so the comment button starts a fetch instead
	 * of building an adapter.
	 */
	List<Comments> comments = null;

	// 界面视频信息
	long videoId = 0;
	// 播放地址列表
	String[] playUrls = null;
	/**
	 * Cleared by startLive.
	 */
	boolean pendingLoad = false;

	// control panel visible
	boolean controlsShown = true;

	/**
	 * resetPlayer zeroes both; finish submits video info for non-3202 types only while
	 * videoInfoTime is still zero.
	 */
	long positionTime = 0;
	long videoInfoTime = 0;

	/**
	 * startHeartbeat creates this at most once, since it only starts a thread while the field is
	 * null.
	 */
	Thread heartbeatThread = null;

	boolean pausedByUser = false;

	/** 广告时间 */
	int adLength = 12;

	/** 广告进入就绪模式 */
	private boolean adPrepared = false;

	/** 是否正在播放广告 */
	boolean adPlaying = false;

	/**
	 * Removed from the EventManager in finish so the released player sends it no more events.
	 */
	Handler eventHandler = new RtmpEventHandler(this);

	/**
	 * Receives the numbered messages posted by httpSuccess, httpError and showControls, for
	 * example 1001 to hide the controls after a delay.
	 */
	Handler uiHandler = new PlayerRtmpMessageHandler(this);

	private SurfaceHolder.Callback surfaceCallback = new PlayerSurfaceCallback(this);

	/**
	 * Sizes the SurfaceView from the landscape window size, taking the longer screen side as the
	 * width. In mode 2 it fits the video inside the window: for a 1920x1080 window and 640x480
	 * video, mHeight = 480*1920/640 = 1440, which exceeds 1080, so width becomes 1920*1080/1440 =
	 * 1440 and the view is 1440x1080. In mode 1 it converts the given sizes from dp, scales the
	 * height by 96% and the width by 90%, then swaps them if needed so the width is the larger
	 * one.
	 */
	final void adjustLayout(int videoWidth, int videoHeight) {
		int windowWidth = 0, windowHeight = 0;

		int[] screenWH = AppNavigator.getScreenSize();

		if (screenWH[0] > screenWH[1]) {
			windowWidth = screenWH[0]; // 横屏坐标
			windowHeight = screenWH[1];
		} else {
			windowWidth = screenWH[1]; // 横屏坐标
			windowHeight = screenWH[0];

		}

		if (screenMode == 2) {
			// 全屏模式下，按照视频的宽高比例计算视频显示的真实宽高
			// 计算原则是：在播放比例不变的情况下，缩放后的视频尺寸可以达到最大

			int mHeight = videoHeight * windowWidth / videoWidth;
			if (mHeight > windowHeight) {
				windowWidth = windowWidth * windowHeight / mHeight;
			} else {
				windowHeight = mHeight;
			}
		} else {
			// 正常模式下，乘以一定的系数以达到显示正常
			windowHeight = AppNavigator.dpToPx(this, videoWidth);
			// Height is taken from videoWidth and width from videoHeight here; the swap below then
			// puts the larger value in the width.
			windowWidth = AppNavigator.dpToPx(this, videoHeight);

			windowHeight = windowHeight * 96 / 100;
			windowWidth = windowWidth * 9 / 10;

			// 交换高度和宽度
			if (windowWidth <= windowHeight) {
				int tmp = windowWidth;
				windowWidth = windowHeight;
				windowHeight = tmp;
			}
		}

		ViewGroup.LayoutParams layoutParam = surfaceView.getLayoutParams();
		// The surface buffer keeps the video size while the layout params set the on-screen size,
		// so the view scales the picture.
		surfaceHolder.setFixedSize(videoWidth, videoHeight);
		layoutParam.width = windowWidth;
		layoutParam.height = windowHeight;

		surfaceView.setLayoutParams(layoutParam);
		surfaceView.invalidate();
	}

	/**
	 * Reads the music stream volume, finds and configures the controls, applies the
	 * live-versus-on-demand layout and starts InitPlayerThread. It dereferences topBar and
	 * bottomBar, so onCreate must have found them first. For paid live content it may finish and
	 * return early, in which case no player is started.
	 */
	final void initViews() {
		// 最大音量
		audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		if (audioManager != null) {
			maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			defaultVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			currentVolume = defaultVolume;
		}
		new StringBuilder("===maxVolume:").append(maxVolume).append(" defaultVolume:").append(defaultVolume);

		surfaceView = (SurfaceView) findViewById(R.id.player_surface_view);
		surfaceHolder = surfaceView.getHolder();
		surfaceHolder.setFormat(PixelFormat.RGBX_8888);
		surfaceHolder.addCallback(surfaceCallback);
		headerBar = (View) findViewById(R.id.player_titlebar_rl);
		titleText = (TextView) findViewById(R.id.player_titlebar_title_tv);
		currentTimeText = (TextView) findViewById(R.id.player_time_current_tv);
		totalTimeText = (TextView) findViewById(R.id.player_time_total_tv);

		playPauseButton = (ImageButton) findViewById(R.id.player_pause_iv);
		muteButton = (ImageButton) findViewById(R.id.player_mute_iv);
		// A zero starting volume counts as muted. The restore level becomes two thirds of the
		// maximum, so with a maximum of 15 pressing mute later sets the volume to 10.
		if (defaultVolume == 0) {
			// 1、没有声音设备, 2、设备声音为0
			muted = true;
			defaultVolume = maxVolume * 2 / 3;
			muteButton.setImageResource(R.drawable.ic_player_mute);
		} else {
			muted = false;
			muteButton.setImageResource(R.drawable.ic_player_sound);
		}

		progressBar = (SeekBar) findViewById(R.id.player_position_sb);

		volumeBar = (VerticalSeekBar) findViewById(R.id.player_volume_sb);
		volumeBar.setMax(maxVolume);
		if (maxVolume == 0 || currentVolume == 0) // 无音量设备或者音量为零
			volumeBar.setProgress(0);
		else
			volumeBar.setProgress(currentVolume);

		volumeBar.setOnSeekBarChangeListener(new VolumeSeekBarListener(this));

		tipText = (TextView) findViewById(R.id.apibox_content_tv);
		tipText.setVisibility(View.GONE);

		scheduleButton = (View) findViewById(R.id.player_schedule);
		liveListButton = (View) findViewById(R.id.player_livelist);
		if (isLive) {
			// 播放直播
			YunNanTV app = (YunNanTV) getApplication();
			// Same paid-live gate as in resolveUrl: when LivePlayDao.shouldSavePlay returns true
			// the activity closes; otherwise the play is logged.
			if (app.selectedIndex > 0 && !app.isLowThresholdReached()
					&& fee > 0) {
				if (LivePlayDao
						.shouldSavePlay(Long.valueOf(videoId))) {
					finish();
					return;
				} else {
					LivePlayDao.savePlayLog(videoId);
				}
			}

			scheduleButton.setVisibility(View.VISIBLE);
			liveListButton.setVisibility(View.VISIBLE);
			topBar.setVisibility(View.GONE);
		} else {
			// 点播，设置点播进度
			progressBar.setMax(100);

			scheduleButton.setVisibility(View.GONE);
			liveListButton.setVisibility(View.GONE);
			topBar.setVisibility(View.VISIBLE);
		}

		controlBar = (View) findViewById(R.id.player_controll_lly);
		liveListPanel = controlBar
				.findViewById(R.id.player_share);

		// 直播或收费内容
		if (isLive || fee > 0) {
			// 切换到播放按钮显示
			liveListPanel.setVisibility(View.GONE);
			bottomBar.setVisibility(View.VISIBLE);
		} else {
			liveListPanel.setVisibility(View.VISIBLE);
			bottomBar.setVisibility(View.GONE);
		}

		liveListView = (ListView) findViewById(R.id.live_list_lv);
		liveListView.setVisibility(View.GONE);

		commentPanel = (View) findViewById(R.id.video_record_rl);
		scheduleListView = (ListView) commentPanel
				.findViewById(R.id.right_list_lv);

		// 评论提交
		commentInputPanel = commentPanel.findViewById(R.id.comment_op_panel_rl);
		commentInput = (EditText) commentInputPanel
				.findViewById(R.id.comment_op_commentinput_et);

		// 设置视频标题
		titleText.setText(videoName);
		if (currentVolume == 0)
			muteButton.setImageResource(R.drawable.ic_player_mute);
		else
			muteButton.setImageResource(R.drawable.ic_player_sound);

		HistoryUtils.logVideoPlay(videoId, videoName, videoType);
		// Seeking stays off for live streams; on-demand gets the seek listener. Both are skipped
		// while an ad is playing.
		if (!adPlaying) {
			if (isLive) {
				// 直播不容许前进，不显示时间
				progressBar.setEnabled(false);
				currentTimeText.setVisibility(View.GONE);
			} else {
				// 非直播显示时间，当开始获取视频长度后再设置长度
				currentTimeText.setVisibility(View.VISIBLE);
				progressBar.setEnabled(true);
				progressBar.setProgress(0);
				progressBar.setOnSeekBarChangeListener(new SeekBarListener(
						this));
			}
		}
		final YunNanTV app = (YunNanTV) getApplication();
		// Ads are turned off for the length of content playback; finish turns them back on.
		app.setAdsEnabled(false); // 播放内容时关闭广告

		// 初始化播放
		Thread initThread = new InitPlayerThread(this);
		initThread.start();

		// The VIP check thread runs under the same paid-content condition that gates the live play
		// log.
		if (!app.isLowThresholdReached() && app.selectedIndex > 0
				&& fee > 0) {
			Thread serverThread = new VipCheckThread(this, app);

			serverThread.start();
		}

		// 初始换分享
		ShareSDK.initSDK(this);
	}

	String resolveUrl(String url) {
		int index = url.indexOf("/", 9);
		String vip = null;
		// With no path slash the activity finishes and null is returned, so onCreate goes no
		// further.
		if (index == -1) {
			Runtime.getRuntime().runFinalization();
			System.gc();

			finish();
			url = null;
		} else {

			// This decides isLive, which initViews and the click handlers rely on later.
			isLive = IntentRouter.isStreamUrl(url);
			YunNanTV app = (YunNanTV) getApplication();
			if (isLive) { // 播放直播
				if (app.selectedIndex > 0 && !app.isLowThresholdReached()
						&& fee > 0) {
					if (LivePlayDao
							.shouldSavePlay(Long.valueOf(videoId))) {
						finish();
						return null;
					} else {
						LivePlayDao.savePlayLog(videoId);
					}
				}

				videoType = 1;
				vip = app.getSecondaryUrl();
			} else { // 播放点播
				if (videoType == 302) {
					videoType = 3202;
				}

				if (videoType != 3202) {
					videoType = 0;
				}

				vip = app.getAlternateUrl();
			}

			if (vip != null) {
				String sessionIds = app.getSessionId();
				if (sessionIds != null) {
					String[] sessions = sessionIds.split(";");
					// Each non-blank semicolon-separated session prefix is checked, and the first
					// match returns the URL without rewriting.
					for (String session : sessions) {
						if (session.trim().length() > 0
								&& url.startsWith(session)) {
							return url;
						}
					}
				}

				String yrtBackupIPUrl = ServerConfig.getInstance().getUgcBackupUrl();
				String yrtUGCUrl = ServerConfig.getInstance().getUgcUrl();
				if (!url.startsWith(yrtBackupIPUrl)
						&& !url.startsWith(yrtUGCUrl) && (vip != null)) {
					if (vip.endsWith("/"))
						url = vip + url.substring(index + 1);
					else
						url = vip + url.substring(index);
				}
			}
		}

		return url;
	}

	@Override
	public final void onVideoSelected(VideoInfo videoInfo) {
		if (videoInfo == null || videoInfo.getId() == null
				|| videoInfo.getId().longValue() == videoId) {
			return;
		}

		if (videoInfo.getFee() != null && videoInfo.getFee() > 0 && !((YunNanTV) getApplication()).isLowThresholdReached()) {
			// 提示用户并跳转到VIP选购界面
			String tips = "温馨提示";
			String msg = "【" + videoInfo.getName() + "】为收费频道\n开通VIP可免流量播放\n确定要开通VIP吗？\n";
			DialogUtils.showDialog(tips, msg, "马 上开通", "不开通", new OpenVipApplyRunnable(this));
			return;
		}

		String tips = "温馨提示";
		String msg = "确定要切换到 【" + videoInfo.getName() + "】 频道吗";
		DialogUtils.showDialog(tips, msg, new PlayVideoTask(this, videoInfo));
	}

	@Override
	public final void onPlayTimeSelected(LivePlayTime livePlayTime) {

		// Users without a stored id of at least 1 are ignored with no prompt.
		final Long phoneId = PrefUtils.getUid(this);
		if (phoneId == null || phoneId.longValue() < 1) {
			return;
		}

		String tips = "操作提示";
		String msg = "确定要设置定时 " + livePlayTime.getTimeStr() + " 通知您吗";

		DialogUtils.showDialog(tips, msg, new PlayTimeCommentRunnable(this, livePlayTime,
				phoneId));
	}

	/**
	 * While not playing, it opens media: on the first call it looks up the ad for the current
	 * video type, and if that ad's file is cached it plays the ad with a countdown thread.
	 * Otherwise, or on any later call, it opens playUrl. While playing, it stops the player. The
	 * playing flag is flipped once on each path.
	 */
	public final void togglePlayback() {
		if (!playing) {
			PlayerRtmpActivity.this.runOnUiThread(new SetIconRunnable(this));
			if (!adPrepared) // 等待广告准备阶段需要显示加载动画
			{
				final YunNanTV app = (YunNanTV) getApplication();
				if (videoType == 1) {
					adInfo = app.findAdInfo(Integer.valueOf(0), Integer.valueOf(1), null);
				} else if(videoType == 3202) {
					adInfo = app.findAdInfo(Integer.valueOf(3), Integer.valueOf(1), null);
				} else {
					adInfo = app.findAdInfo(Integer.valueOf(1), Integer.valueOf(1), null);
				}

				File file = AdCacheUtils.getCachedFile(adInfo);
				// A missing or not-yet-written cache file counts as no ad, and playback falls
				// through to the content URL.
				if (file == null || !file.exists()) { // 尚未缓存完毕
					file = null;
				} else {
					adLength = adInfo.getLen();
					if (adLength < 2) {
						adLength = 8;
					}
				}
				// 如果缓存数据存在直接使用，否则使用网络
				if (file != null) {
					adPlaying = true;
					adPrepared = true;

					Thread countdownThread = new PlayerRtmpAdCountdownThread(this);
					countdownThread.start();

					mediaPlayer.readMedia(file.getAbsolutePath());
					// The flag is flipped here because the return below skips the flip at the end
					// of the method.
					playing = !playing; // 标识为播放状态
					return; // 返回避免给播放命令赋值
				}
			}

			// The ad countdown text and the ad button are removed from the layout once the content
			// starts, and the fields are cleared so this happens only once. This method may run on
			// the player's init thread, so the views are changed on the UI thread.
			PlayerRtmpActivity.this.runOnUiThread(new Runnable() { public void run() {
			if(adText != null) {
				ViewGroup parent = (ViewGroup)adText.getParent();
				if(parent != null) {
					parent.removeView(adText);
					adText = null;
				}
			}

			if(adButton != null) {
				ViewGroup parent = (ViewGroup)adButton.getParent();
				if(parent != null) {
					parent.removeView(adButton);
					adButton = null;
				}
			}
			}});

			mediaPlayer.readMedia(playUrl);
		} else {
			PlayerRtmpActivity.this.runOnUiThread(new ShowIconRunnable(this));
			mediaPlayer.stop();
		}
		playing = !playing;
	}

	// 显示控制面板并在3秒后自动隐藏
	final void showControls() {
		if (!adPlaying) {
			headerBar.setVisibility(View.VISIBLE);
			controlBar.setVisibility(View.VISIBLE);
			liveListView.setVisibility(View.GONE);
			commentPanel.setVisibility(View.GONE);
			controlsShown = true;
			// Earlier pending hide messages are removed first, so each call restarts the full
			// three-second timer.
			uiHandler.removeMessages(1001);
			Message message = uiHandler.obtainMessage();
			message.what = 1001;
			uiHandler.sendMessageDelayed(message, 3000L);
		}
	}

	// 毫秒转换为 时:分:秒 格式
	static String formatTime(long millis) {
		long totalSeconds = millis / 1000L;
		long hours = totalSeconds / 3600L;
		long minutes = totalSeconds / 60L % 60L;
		long seconds = totalSeconds % 60L;
		String hourText = "";
		if (hours > 0L) {
			if (hours > 9L) {
				hourText = hours + ":";
			} else {
				hourText = "0" + hours + ":";
			}
		}
		String minuteText;
		if (minutes > 9L) {
			minuteText = hourText + minutes + ":";
		} else {
			minuteText = hourText + "0" + minutes + ":";
		}
		return seconds > 9L ? minuteText + seconds : minuteText + "0" + seconds;
	}

	// 设置音量并更新禁音图标
	static void changeVolume(PlayerRtmpActivity activity, int volume) {
		if (activity.audioManager != null) {
			if (activity.muted) {
				activity.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
			} else {
				activity.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
			}
			activity.currentVolume = volume;
			if (activity.maxVolume != 0
					&& (int) ((double) activity.currentVolume / activity.maxVolume * 100.0) != 0) {
				activity.muted = false;
				activity.muteButton.setImageResource(R.drawable.ic_player_sound);
			} else {
				activity.muted = true;
				activity.muteButton.setImageResource(R.drawable.ic_player_mute);
			}
		}
	}

	// 显示加载界面并重新开始播放
	static void restartPlayback(PlayerRtmpActivity activity, boolean stop) {
		// Clearing playing first makes togglePlayback below open the stream again instead of
		// stopping it.
		activity.playing = false;
		if (stop) {
			// Failures from stopping the old stream, including Errors, are swallowed so the
			// restart still happens.
			try {
				activity.mediaPlayer.stop();
			} catch (Exception e) {
				// ignored
			} catch (Error e) {
				// ignored
			}
		}
		if (activity.loadingImage != null) {
			activity.loadingImage.setVisibility(View.VISIBLE);
		}
		if (activity.loadingProgress != null) {
			activity.loadingProgress.setVisibility(View.VISIBLE);
		}
		if (activity.loadingText != null) {
			activity.loadingText.setVisibility(View.VISIBLE);
		}
		activity.togglePlayback();
	}

	// 隐藏加载界面并显示控制面板
	static void hideLoading(PlayerRtmpActivity activity) {
		// Only acts while the cover is showing, so repeated calls do not keep re-opening the
		// controls.
		if (activity.loadingImage.getVisibility() != View.GONE) {
			if (activity.loadingImage != null) {
				activity.loadingImage.setVisibility(View.GONE);
			}
			if (activity.loadingProgress != null) {
				activity.loadingProgress.setVisibility(View.GONE);
			}
			if (activity.loadingText != null) {
				activity.loadingText.setVisibility(View.GONE);
			}
			activity.showControls();
		}
	}

	static void startHeartbeat(PlayerRtmpActivity activity) {
		if (activity.heartbeatThread == null) {
			activity.heartbeatThread = new HeartbeatThread(activity);
			activity.heartbeatThread.start();
		}
	}

	// 切换频道：显示加载界面
	static void prepareLive(PlayerRtmpActivity activity) {
		if (activity.loadingImage != null) {
			activity.loadingImage.setVisibility(View.VISIBLE);
		}
		if (activity.loadingProgress != null) {
			activity.loadingProgress.setVisibility(View.VISIBLE);
		}
		if (activity.loadingText != null) {
			activity.loadingText.setVisibility(View.VISIBLE);
			String loadMsg = activity.getResources().getString(
					activity.videoType == 1 ? R.string.loading_reseach : R.string.loading_reseach2);
			// The loaded string is used as a format pattern with the video name as its argument.
			activity.loadingText.setText(String.format(loadMsg, activity.videoName));
		}
	}

	// 切换频道：新频道的播放记录重新提交
	static void startLive(PlayerRtmpActivity activity) {
		activity.pendingLoad = false;
	}

	// 播放下一地址前清除上一视频的时长与进度
	final void resetPlayer() {
		videoInfoTime = 0;
		positionTime = 0;
	}

	// 更换地址前：标记为未播放，使 togglePlayback 重新打开流，并显示加载界面
	final void readyState() {
		playing = false;
		if (loadingImage != null) {
			loadingImage.setVisibility(View.VISIBLE);
		}
		if (loadingProgress != null) {
			loadingProgress.setVisibility(View.VISIBLE);
		}
		if (loadingText != null) {
			loadingText.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void finish() {
		// Runs on every exit path, including the early failures in onCreate, so it checks
		// mediaPlayer for null before releasing it.
		finishing = true;
		final YunNanTV app = (YunNanTV) getApplication();
		app.setAdsEnabled(true); // 播放器退出后允许广告播放
		if (mediaPlayer != null) {
			mediaPlayer.setNeedRelease();
			EventManager.getIntance().removeHandler(eventHandler);
		}

		Thread shareSdkStopThread = new ShareSdkStopThread(this);
		shareSdkStopThread.start();

		// Play data is sent only for a valid id. Type 3202 uses its own request thread, and other
		// types send video info only while videoInfoTime is still zero.
		if (videoId > 0) { // 有效ID提交
			if (videoType == 3202) {
				Thread requestThread = new ApiRequestThread(this);
				requestThread.start();
			} else if (videoInfoTime == 0) { // 点播提交视频信息
				Thread backgroudThread = new VideoInfoThread(this);
				backgroudThread.start();
			}
		}
		super.finish();
		// 关闭前运行后台任务
		AppNavigator.startBackgroundTask();
	}

	/**
	 * Click handler for the layout's controls, chosen by view id. The keyboard is hidden on every
	 * click.
	 */
	public void viewOnClick(View view) {
		int id = view.getId();
		AppNavigator.hideKeyboard(view);
		int result[];
		if (id == R.id.player_close_iv) {
			headerBar.setVisibility(View.GONE);

			finish();
		} else if (id == R.id.ad_close_bt) {
			// 跳转到广告
			if (adInfo != null) {
				AppNavigator.openAdvertise(adInfo.toAdImg(), false);
			}
		} else if (id == R.id.player_titlebar_fullscreen_ll) {
			// 视频比例
			result = AppNavigator.getScreenSize();
			if (isFullScreen) {
				isFullScreen = false;
				screenMode = 1;
				fullScreenIcon.setImageResource(R.drawable.ic_player_global);
				fullScreenText.setText("普屏");
				adjustLayout(result[0], result[1]);
			} else {
				screenMode = 2;
				isFullScreen = true;
				fullScreenIcon.setImageResource(R.drawable.ic_player_1v1);
				fullScreenText.setText("全屏");
				adjustLayout(result[0], result[1]);
			}
		} else if (id == R.id.player_bottombar_fullscreen) {
			// 视频比例
			result = AppNavigator.getScreenSize();
			if (isFullScreen) {
				isFullScreen = false;
				screenMode = 1;
				secondFullScreenIcon.setImageResource(R.drawable.ic_player_global);
				secondFullScreenText.setText("普屏");
				adjustLayout(result[0], result[1]);
			} else {
				screenMode = 2;
				isFullScreen = true;
				secondFullScreenIcon.setImageResource(R.drawable.ic_player_1v1);
				secondFullScreenText.setText("全屏");
				adjustLayout(result[0], result[1]);
			}
		} else if (id == R.id.player_livelist) {
			// 显示直播频道
			if (isLive) {
				controlsShown = false;
				liveListView.setVisibility(View.VISIBLE);

				controlBar.setVisibility(View.VISIBLE);
				commentPanel.setVisibility(View.GONE);

				// The channel list is built only from cached JSON; if there is no cache or it does
				// not parse, the list view is shown without a new adapter.
				String jsonData = DataTmpDao
						.getCacheString(3060201);
				if (jsonData != null) {
					LiveIndexData indexData = JsonParser
							.parseLiveIndexData(jsonData);
					if (indexData != null) {
						List<VideoInfo> list = indexData.getLive();
						liveChannelAdapter = new LiveChannelAdapter(getBaseContext(),
								list);
						liveChannelAdapter.setOnItemSelectedListener(this);
						liveChannelAdapter.setSelectedId(Long.valueOf(videoId));

						liveListView.setAdapter(liveChannelAdapter);
					}
				}
			}
		} else if (id == R.id.player_schedule) {
			if (isLive) {
				controlsShown = false;
				tipText.setVisibility(View.VISIBLE);
				tipText.setText("正在获取节目时间表...");
				scheduleListView.setVisibility(View.GONE);

				liveListView.setVisibility(View.GONE);
				commentPanel.setVisibility(View.VISIBLE);
				commentInputPanel.setVisibility(View.GONE);
				controlBar.setVisibility(View.GONE);

				// A cached schedule is shown at once. A missing or unparsable cache starts
				// ApiVideoThread, and its reply is saved in httpSuccess under code 101.
				String jsonSchedule = PlayTimesDao
						.queryPlayTimes(videoId);
				if (jsonSchedule != null) {
					List<LivePlayTime> playTimes = JsonParser
							.parseLivePlayTimes(jsonSchedule);

					if (playTimes != null) {
						LivePlayTimeAdapter timeAdapter = new LivePlayTimeAdapter(
								getBaseContext(), playTimes, videoId);
						timeAdapter.setOnItemSelectedListener(this);
						scheduleListView.setAdapter(timeAdapter);
						tipText.setText("获取节目时间表失败");

						if (playTimes.size() > 0) {
							tipText.setVisibility(View.GONE);
							scheduleListView.setVisibility(View.VISIBLE);
						} else {
							scheduleListView.setVisibility(View.GONE);
							tipText.setVisibility(View.VISIBLE);
						}
					} else {
						Thread requestThread = new ApiVideoThread(this);
						requestThread.start();
					}
				} else {
					Thread requestThread = new ApiVideoThread(this);
					requestThread.start();
				}
			}
		} else if (id == R.id.player_collect) {
			final YunNanTV app = (YunNanTV) getApplication();
			// Saving a favourite is allowed for free content or once the app's low threshold is
			// reached. addCollect returning false is reported as a duplicate.
			if (app.isLowThresholdReached() || fee <= 0) {
				// 保存收藏
				if (CollectDao.addCollect(videoId, videoName,
						uploaderIcon, "", playUrl, videoType,
						Integer.valueOf(fee), createTime, "", "")) {
					DialogUtils.showToast("收藏成功");
				} else {
					DialogUtils.showToast("您已经收藏过此视频了");
				}
			} else {
				DialogUtils.showToast("非会员不能收藏");
			}
		} else if (id == R.id.player_comment) {
			// 显示评论
			controlsShown = false;
			liveListView.setVisibility(View.GONE);
			controlBar.setVisibility(View.GONE);
			commentPanel.setVisibility(View.VISIBLE);
			commentInputPanel.setVisibility(View.VISIBLE);
			tipText.setVisibility(View.VISIBLE);
			tipText.setText("正在获取评论...");
			scheduleListView.setVisibility(View.GONE);
			// Comments already loaded are shown, or a "no comments" tip when the list is empty; a
			// null list starts a fetch.
			if (comments != null) {
				if (comments.size() == 0) {
					tipText.setVisibility(View.VISIBLE);
					scheduleListView.setVisibility(View.GONE);
					tipText.setText("暂无相关评论信息");
				} else {
					final CommentAdapter commentAdapter = new CommentAdapter(
							getBaseContext(), comments);
					scheduleListView.setAdapter(commentAdapter);
					scheduleListView.setVisibility(View.VISIBLE);
					tipText.setVisibility(View.GONE);
				}
			} else {
				Thread commentThread = new ApiRecordThread(this);
				commentThread.start();
			}
		} else if (id == R.id.player_share) {
			// 显示分享
			controlsShown = false;
			liveListView.setVisibility(View.GONE);
			tipText.setVisibility(View.GONE);
			ShareUtils.showShare(Long.valueOf(videoId), videoName, videoType, "点击播放【"
					+ videoName + "】视频信息", uploaderIcon);
		} else if (id == R.id.player_pause_iv) {
			// This branch pauses and resumes without reopening the stream, and it records whether
			// the user chose to pause.
			if (playing) {
				playing = false;
				pausedByUser = true;
				playPauseButton.setImageResource(R.drawable.ic_player_play);
				mediaPlayer.pause();
			} else {
				playing = true;
				pausedByUser = false;
				playPauseButton.setImageResource(R.drawable.ic_player_pause);
				mediaPlayer.play();
			}
		} else if (id == R.id.comment_op_comment_bt) {
			// 提交评论
			String message = commentInput.getText().toString().trim();
			if (message.length() == 0) {
				DialogUtils.showToast("请输入评论信息");
			} else if (message.length() > 100) {
				DialogUtils.showToast("评论信息不能超过100字");
			} else {
				final YunNanTV app = (YunNanTV) getApplication();
				UserInfo user = app.getCurrentUser();
				if (user == null) {
					DialogUtils.showToast(AppNavigator.getLoginPrompt());
					return;
				}

				Thread commentThread = new CommentThread(this, message, user);
				commentThread.start();
			}
		} else if (id == R.id.player_mute_iv) {
			// 是否禁音
			if (currentVolume == 0) {
				currentVolume = defaultVolume; // 静音，回复为默认音量值
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
						currentVolume, 0);
				muteButton.setImageResource(R.drawable.ic_player_sound);
			} else {
				currentVolume = 0; // 打开静音
				audioManager
						.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
				muteButton.setImageResource(R.drawable.ic_player_mute);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Keeps the screen on while the player is open. Inflating the layout can throw an
		// Exception or an Error, and either one closes the activity.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		Runtime.getRuntime().runFinalization();
		System.gc();

		try {
			setContentView(R.layout.player_main_view);
		} catch (Exception e) {
			finish();

			AppNavigator.startBackgroundTask();
			Runtime.getRuntime().runFinalization();
			System.gc();
			return;
		} catch (Error e) {
			finish();

			AppNavigator.startBackgroundTask();
			Runtime.getRuntime().runFinalization();
			System.gc();
			return;
		}

		Intent intent = getIntent();
		if (intent == null) {
			finish();
			return;
		}

		playUrl = intent.getStringExtra("url");
		if (playUrl == null) {
			finish();
		} else if (playUrl.length() == 0) {
			finish();
		} else {
			// 判断是否收到列表
			playUrls = playUrl.split(";");
			if (playUrls != null && playUrls.length > 1) {
				playUrl = playUrls[0];
			} else {
				playUrls = null; // 释放列表
			}

			playUrl = AppFileUtils.encodeUrl(playUrl);
			videoId = intent.getLongExtra("id", -1);
			videoName = intent.getStringExtra("videoName");
			uploaderName = intent.getStringExtra("uploaderName");
			uploaderIcon = intent.getStringExtra("icon");
			fee = intent.getIntExtra("fee", 0);
			createTime = intent.getStringExtra("createTime");
			videoType = intent.getIntExtra("type", -1);

			AppNavigator.trackActivity(this);
			CrashHandlers.installCrashHandler();

			// resolveUrl can finish the activity and return null, and it also sets isLive and
			// videoType, so it must run before the ad image and loading text are chosen.
			playUrl = resolveUrl(playUrl);
			if (playUrl != null) {
				AppNavigator.trackActivity(this);

				// 初始化视图
				loadingImage = (ImageView) findViewById(R.id.player_loading_iv);
				loadingProgress = (ProgressBar) findViewById(R.id.player_first_loading_pv);
				loadingText = (TextView) findViewById(R.id.network_message_tv);

				adText = (TextView) findViewById(R.id.ad_count_tv);
				adButton = (Button) findViewById(R.id.ad_close_bt);

				// 加载等待图片
				final YunNanTV app = (YunNanTV) getApplication();
				YrtAdInfo img = null;
				if (videoType == 1) {
					img = app.findAdInfo(Integer.valueOf(0), Integer.valueOf(0), null);
				} else if(videoType == 3202) {
					img = app.findAdInfo(Integer.valueOf(3), Integer.valueOf(0), null);
				} else {
					img = app.findAdInfo(Integer.valueOf(1), Integer.valueOf(0), null);
				}
				if (img != null) {
					BitmapHelper.displayWithCallback(loadingImage, img.getIcon(), new CoverBitmapCallback(this));
				}

				// topBar and bottomBar must be found here, before initViews, which dereferences
				// both.
				topBar = findViewById(R.id.player_titlebar_fullscreen_ll);
				bottomBar = findViewById(R.id.player_bottombar_fullscreen);
				fullScreenText = (TextView) topBar
						.findViewById(R.id.player_titlebar_fullscreen_tv);
				fullScreenIcon = (ImageView) topBar
						.findViewById(R.id.player_titlebar_fullscreen_iv);
				secondFullScreenText = (TextView) bottomBar
						.findViewById(R.id.player_bottombar_fullscreen_tv);
				secondFullScreenIcon = (ImageView) bottomBar
						.findViewById(R.id.player_bottombar_fullscreen_iv);

				loadingImage.setVisibility(View.VISIBLE);
				loadingProgress.setVisibility(View.VISIBLE);
				loadingText.setVisibility(View.VISIBLE);

				String loadMsg = videoType == 1 ? getResources().getString(
						R.string.loading_reseach) : getResources().getString(
						R.string.loading_reseach2);
				loadingText.setText(String.format(loadMsg, videoName));

				// With no network the activity closes. On a network reported as type 0, before the
				// low threshold is reached and on first launch, a dialog is shown instead of
				// starting playback. Otherwise initViews runs at once.
				int networkType = WifiNetworkUtils.getNetworkType();
				if (networkType == -1) {
					DialogUtils.netConnLocalFail(getResources().getString(
							R.string.net_conn_fail));
					finish(); // 网络出错终止进入该界面
				} else if (networkType == 0 && !((YunNanTV) getApplication()).isLowThresholdReached() && PrefUtils.isFirstLaunch()) {
					DialogUtils.netConnLocalNoWiFI(
							this,
							getResources().getString(R.string.net_no_wifi),
							true, new ActivityMethodRunnable(this));
				} else {
					initViews();
				}
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		MobclickAgent.onPause(this);
		setRequestedOrientation(savedOrientation);

		// Exceptions from pausing are ignored so the lifecycle callback still completes.
		if (mediaPlayer != null) {
			try {
				mediaPlayer.pause();
			} catch (Exception e) {
				// ignored
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		AppNavigator.trackActivity(this);
		MobclickAgent.onResume(this);

		// The current requested orientation is saved before forcing landscape, so onPause can
		// restore it.
		savedOrientation = getRequestedOrientation();
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A touch toggles the title bar only after the loading cover is gone and no ad is playing.
		// It always returns false, so the event is not consumed here.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (loadingImage != null && headerBar != null && !adPlaying) {
				// 在加载或缓冲状态下不被操作
				if (loadingImage.getVisibility() == View.GONE) {
					// 控制显示并设置自动关闭
					if (headerBar.getVisibility() == View.GONE) {
						showControls();
					} else {
						headerBar.setVisibility(View.GONE);
					}
				}
			}
			break;
		default:
			break;
		}

		return false;
	}

	@Override
	public void httpSuccess(String data, Object source) {
		// The source must be a non-null Integer, otherwise the cast or the unboxing throws. Codes
		// 101 to 104 forward the reply data to uiHandler as messages 2001, 3001, 5001 and 7001.
		Integer type = (Integer) source;
		if (type.intValue() == 101) {
			// 视频播放时间表
			PlayTimesDao.savePlayTimes(Long.valueOf(videoId), data);
			Message message = new Message();
			message.what = 2001;
			message.obj = data;
			uiHandler.sendMessage(message);
		} else if (type.intValue() == 102) {
			// 记忆播放时间
			Message message = new Message();
			message.what = 3001;
			message.obj = data;
			uiHandler.sendMessage(message);
		} else if (type.intValue() == 103) {
			// 视频评论信息
			Message message = new Message();
			message.what = 5001;
			message.obj = data;
			uiHandler.sendMessage(message);
		} else if (type.intValue() == 104) {
			// 提交评论结果
			Message message = new Message();
			message.what = 7001;
			message.obj = data;
			uiHandler.sendMessage(message);
		} else if (type.intValue() == 3001) {
			boolean enabled = true;

			// VIP reply: code -1 with a non-blank info posts message 334 and skips the URL
			// updates. Any other non-zero code with info posts 333 and still applies them. When
			// info is blank, no message is sent and the updates always run.
			if (data != null && data.startsWith("{")) {
				final VipInfo vipInfo = JsonParser.parseVipInfo(data);
				if (vipInfo != null) {
					// 如果检查不成功则弹出异常对话框
					Integer code = vipInfo.getCode();
					String info = vipInfo.getInfo();

					if (code != null && info != null && info.trim().length() > 0) {
						if (code.intValue() == -1) {
							enabled = false;

							// 验证失败
							Message message = new Message();
							message.what = 334;
							message.obj = info.trim();
							uiHandler.sendMessage(message);
						} else if (code.intValue() != 0) {
							// 验证提示
							Message message = new Message();
							message.what = 333;
							message.obj = info.trim();
							uiHandler.sendMessage(message);
						}
					}

					// Each non-blank URL from the reply replaces the app's API, on-demand or live
					// base used by resolveUrl, and the fee value is passed to setPageCount.
					if(enabled) {
						// apiUrl
						final YunNanTV app = (YunNanTV) getApplication();
						if (app != null) {
							String apiUrl = vipInfo.getApi();
							if (apiUrl != null && apiUrl.trim().length() > 0) {
								app.setBaseUrl(apiUrl);
							}

							// 更新点播
							apiUrl = vipInfo.getVideo();
							if (apiUrl != null && apiUrl.trim().length() > 0) {
								app.setAlternateUrl(apiUrl);
							}

							// 更新直播
							apiUrl = vipInfo.getLive();
							if (apiUrl != null && apiUrl.trim().length() > 0) {
								app.setSecondaryUrl(apiUrl);
							}

							// 更新收费项目内容
							app.setPageCount(vipInfo.getFee());
						}
					}
				}
			}
		} else if (type.intValue() == 3002) {
			// A video detail reply replaces the id, name, fee, URL and create time, then posts
			// 8001. A reply that is not JSON or does not parse closes the activity.
			if (data != null && data.startsWith("{")) {
				VideoDetail videoDetail = JsonParser
						.parseVideoDetail(data);
				if (videoDetail == null) {
					finish();
				} else {
					videoId = videoDetail.getId();
					videoName = videoDetail.getName();
					fee = videoDetail.getFee();
					playUrl = videoDetail.getUrl();
					createTime = videoDetail.getCreateTime();

					uiHandler.sendEmptyMessage(8001);
				}
			} else {
				finish();
			}
		}
	}

	@Override
	public void httpError(int code, String message, Object source) {
		Message m = new Message();
		m.what = 7001;
		m.obj = message;
		uiHandler.sendMessage(m);
	}
}
