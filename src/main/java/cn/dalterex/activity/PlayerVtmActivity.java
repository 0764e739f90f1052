/*
 * Plays one video or live stream in landscape, optionally after a cached pre-roll ad. onCreate
 * reads the intent extras, rewrites the URL through resolveUrl and either starts the ad or goes
 * straight to prepareVideo. prepareVideo tears the ad down and runs initViews and then initPlayer
 * once, guarded by the initialized flag. The video view reports buffering to onBuffer, which hides
 * the loading cover, starts playback and, for non-live videos, posts message 1000. Replies passed
 * to httpSuccess and httpError are forwarded to the shared handler as numbered messages; the other
 * methods handle control clicks, channel and schedule lists, comments, volume and the activity
 * lifecycle.
 */
package cn.dalterex.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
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
import cn.dalterex.callback.BufferListener;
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
import cn.dalterex.widget.ADVideoView;
import cn.dalterex.widget.IVideoView;
import cn.dalterex.widget.VerticalSeekBar;

import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.List;

/**
 * Acts as its own click target for the channel and schedule adapters, its video view's buffer
 * listener and the HTTP callback, so every result lands on the fields below.
 */
public class PlayerVtmActivity extends Activity implements ItemClickListener,
		BufferListener, HttpCallback {
	/**
	 * The cover, spinner and loading text are shown together while loading and hidden together
	 * once buffering passes the threshold in onBuffer; onTouchEvent treats a hidden cover as
	 * "video is up".
	 */
	ImageView imageCover = null;
	TextView loadingText = null;
	ProgressBar loadingProgress = null;
	private View controlPanel;
	View sideControl;
	private View commentPanel;
	private View commentInputPanel;
	private ListView liveChannelList;
	View scheduleButton;
	ListView commentList;
	String videoName;
	String uploaderName;
	String icon;
	/**
	 * Zero means free; any positive fee switches on the paid paths (play log, timeout thread,
	 * bottom panel, favorite refusal).
	 */
	int fee;
	String createTime;
	TextView tipText;
	EditText commentInput;
	View topPanel;
	private TextView fullScreenText;
	private ImageView fullScreenIcon;
	private TextView bottomFullScreenText = null;
	private ImageView bottomFullScreenIcon = null;
	/**
	 * Toggled by both the top and the bottom full-screen panels, so the two panels share one
	 * state.
	 */
	private boolean fullScreen = false;
	boolean finishing = false;
	IVideoView videoView = null;
	ViewGroup.LayoutParams savedLayoutParams = null;
	/**
	 * Orientation captured in onResume before landscape is forced, and given back in onPause.
	 */
	private int savedOrientation = 0;
	boolean playing = false;

	ADVideoView adVideo;
	TextView adCountdownText;
	private Button adSkipButton;
	private YrtAdInfo adInfo;
	View bottomPanel = null;
	/**
	 * Becomes true once prepareVideo(true) has run; until then a back press reports the play
	 * through ReportPlayVideoThread.
	 */
	boolean adFinished = false;
	/**
	 * Set by resolveUrl from IntentRouter.isStreamUrl; initPlayer and the click handlers use it to
	 * choose between live and on-demand layouts.
	 */
	boolean isLive = false;
	View channelButton;
	View controlBar = null;
	private ImageButton playButton = null;
	private ImageButton volumeButton = null;
	TextView titleText = null;
	SeekBar seekBar = null;
	private VerticalSeekBar volumeSeekBar = null;
	private TextView durationText = null;
	TextView timeText = null;
	AudioManager audioManager = null;
	/**
	 * Kept in step with the current volume by updateVolumeIcon; setVolume sends 0 to the stream
	 * while this is true.
	 */
	boolean muted = false;
	private int maxVolume = 0;
	/**
	 * Level that the volume icon restores when un-muting; it is written only in initPlayer, with a
	 * fallback of two thirds of the maximum when the stream starts silent.
	 */
	private int lastVolume = 0;
	int currentVolume = 0;
	LiveChannelAdapter channelAdapter = null;
	/**
	 * Null means comments have not been fetched yet, and the comment button then starts
	 * RequestVideoListThread; an empty list shows the "no comments" tip instead.
	 */
	List<Comments> comments = null;

	long videoId = 0;
	String videoUrl;
	/**
	 * Holds every part of a ";"-separated url extra; it is null when the extra had only one part,
	 * and videoUrl keeps just the first part.
	 */
	String[] urlParts = null;
	int videoType = 0;
	/**
	 * Guards the play record in onBuffer so it is sent at most once per video, even though buffer
	 * callbacks repeat.
	 */
	boolean started = false;
	boolean controlsVisible = true;
	/**
	 * Position in milliseconds saved in onPause and sought to in onResume; the next-video helpers
	 * reset it to 0, and finish only sends RequestPlayVideoThread while it is still 0.
	 */
	long playPosition = 0;
	boolean seekPending = false;
	long lastTimestamp = 0;

	/**
	 * Set before initViews runs so prepareVideo cannot start the player twice.
	 */
	private boolean initialized = false;
	boolean bufferReady = false;
	/**
	 * Default ad length; onCreate replaces it with the ad's own length, or with 8 when that length
	 * is below 2.
	 */
	int adLength = 10;

	/**
	 * Every UI update coming from callbacks goes through this handler by message number.
	 */
	Handler handler = new PlayerVtmMessageHandler(this);

	/**
	 * Returns the URL to play, or null after calling finish when the URL has no path or a paid
	 * live play is refused; on the way it sets isLive and normalizes videoType.
	 */
	String resolveUrl(String url) {
		int idx1 = url.indexOf("/", 9);
		if (idx1 == -1) {
			Runtime.getRuntime().runFinalization();
			System.gc();
			finish();
			return null;
		}

		// Each resolution starts the ad state over, so a later prepareVideo(true) marks it
		// finished again.
		adFinished = false;

		YunNanTV app = (YunNanTV) this.getApplication();
		isLive = IntentRouter.isStreamUrl(url);
		String srvUrl = null;

		if (isLive) {
			// Paid live channels are checked only when selectedIndex is positive and the low
			// threshold is not reached; LivePlayDao either ends the activity or logs this play.
			if (app.selectedIndex > 0 && !app.isLowThresholdReached()
					&& fee > 0) {
				if (LivePlayDao.shouldSavePlay(videoId)) {
					finish();
					return null;
				}
				LivePlayDao.savePlayLog(videoId);
			}
			// Live streams are always type 1 and take their host from the secondary URL.
			videoType = 1;
			srvUrl = app.getSecondaryUrl();
		} else {
			// Type 302 is mapped to 3202 and kept; every other non-live type becomes 0. For
			// example type 5 becomes 0, and 302 becomes 3202.
			if (videoType == 302) {
				videoType = 3202;
			}
			if (videoType != 3202) {
				videoType = 0;
			}
			srvUrl = app.getAlternateUrl();
		}
		// With no server host configured for this kind of video, the URL is played as given.
		if (srvUrl == null) {
			return url;
		}
		// getSessionId holds ";"-separated prefixes; a URL starting with any non-blank one is
		// returned unchanged. Blank entries are skipped because startsWith("") would match every
		// URL.
		String sessionIds = app.getSessionId();
		if (sessionIds != null) {
			String[] sessionId = sessionIds.split(";");
			int cnt = sessionId.length;
			String curSessionId;
			for (int idx0 = 0; idx0 < cnt; idx0++) {
				curSessionId = sessionId[idx0];
				if (curSessionId.trim().length() <= 0) {
					continue;
				}
				if (url.startsWith(curSessionId)) {
					return url;
				}
			}
		}
		// UGC URLs keep their own host and are never rewritten, nor is a URL already on this server.
		if (url.startsWith(ServerConfig.getInstance().getUgcBackupUrl())
				|| url.startsWith(ServerConfig.getInstance().getUgcUrl())
				|| url.startsWith(srvUrl)) {
			return url;
		}

		if (srvUrl != null) {
			if (srvUrl.endsWith("/")) {
				url = srvUrl + url.substring(idx1 + 1);
			} else {
				url = srvUrl + url.substring(idx1);
			}
		}
		return url;
	}

	/**
	 * Looks up the panel views, shows the loading prompt, and then uses the network type to decide
	 * whether to start the player, ask first, or quit.
	 */
	final void initViews() {
		initialized = true;
		// Resets AppNavigator.lastActionTime to 0 on each player start.
		AppNavigator.lastActionTime = 0;

		topPanel = findViewById(R.id.player_top_panel);
		bottomPanel = findViewById(R.id.player_bottom_panel);
		fullScreenText = (TextView) topPanel
				.findViewById(R.id.player_tip_fullscreen_text);
		fullScreenIcon = (ImageView) topPanel
				.findViewById(R.id.player_btn_fullscreen);
		bottomFullScreenText = (TextView) bottomPanel
				.findViewById(R.id.player_tip_fullscreen_text2);
		bottomFullScreenIcon = (ImageView) bottomPanel
				.findViewById(R.id.player_btn_fullscreen2);

		// With no ad view in the layout, nothing else has shown the loading cover yet, so it is
		// made visible here.
		if (adVideo == null) {
			imageCover.setVisibility(View.VISIBLE);
			loadingProgress.setVisibility(View.VISIBLE);
			loadingText.setVisibility(View.VISIBLE);
		}

		String prompt;
		if (videoType == 1) {
			prompt = getResources().getString(R.string.player_tip_prepare_live);
		} else {
			prompt = getResources().getString(R.string.player_tip_prepare_vod);
		}
		// The prompt resource is a format string that takes the video name.
		prompt = String.format(prompt, videoName);
		loadingText.setText(prompt);

		int iNetWork = WifiNetworkUtils.getNetworkType();
		// Network type -1 shows the player_net_less message and closes the player. Type 0, when
		// the low threshold is not reached and PrefUtils.isFirstLaunch() is true, shows a dialog
		// that can rerun the setup through PlayerRefreshRunnable. Any other case starts the player
		// at once.
		if (iNetWork == -1) {
			DialogUtils.netConnLocalFail(getResources().getString(
					R.string.player_net_less));
			finish();
		} else if (iNetWork == 0
				&& !((YunNanTV) this.getApplication()).isLowThresholdReached()
				&& PrefUtils.isFirstLaunch()) {
			DialogUtils.netConnLocalNoWiFI(this, getResources().getString(
					R.string.player_net_less_trip), true,
					new PlayerRefreshRunnable(this));
		} else {
			initPlayer();
		}
	}

	/**
	 * Hands the same video over to PlayerRtmpActivity with the same extras, then closes this
	 * player; it is used when the player engine fails to set up.
	 */
	final void openRtmpPlayer() {
		Runtime.getRuntime().runFinalization();
		System.gc();
		Intent intent = new Intent(this, PlayerRtmpActivity.class);
		intent.putExtra("url", videoUrl);
		intent.putExtra("id", videoId);
		intent.putExtra("videoName", videoName);
		intent.putExtra("icon", icon);
		intent.putExtra("createTime", createTime);
		intent.putExtra("type", videoType);
		startActivity(intent);
		finish();
	}

	/**
	 * Binds the video view and controls, chooses the live or on-demand layout, resolves the URL
	 * again and starts loading it. Playback itself waits for onBuffer.
	 */
	final void initPlayer() {
		this.audioManager = ((AudioManager) getSystemService("audio"));
		if (this.audioManager != null) {
			this.maxVolume = this.audioManager
					.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			this.lastVolume = this.audioManager
					.getStreamVolume(AudioManager.STREAM_MUSIC);
			this.currentVolume = this.lastVolume;
		}
		videoView = (IVideoView) this.findViewById(R.id.videoview);
		// Without the video view in the layout there is nothing to play, so the activity ends.
		if (videoView == null) {
			finish();
		} else {
			videoView.setListener(this);
			videoView.setPlayerFailListener(new PlayerVtmPlaybackFailListener(this));
			videoView.setOnCompletionListener(new NextVideoCompletionListener(
					this));
			controlBar = this.findViewById(R.id.player_control_bar);
			titleText = (TextView) this.findViewById(R.id.player_control_title);
			durationText = (TextView) this
					.findViewById(R.id.player_control_total_time);
			timeText = (TextView) this
					.findViewById(R.id.player_control_current_time);
			playButton = (ImageButton) this
					.findViewById(R.id.player_control_play);
			volumeButton = (ImageButton) this
					.findViewById(R.id.player_control_volume_icon);
			// A stream that starts silent counts as muted, and the un-mute level falls back to two
			// thirds of the maximum; with a maximum of 15 that is 15*2/3 = 10.
			if (lastVolume == 0) {
				this.muted = true;
				this.lastVolume = (this.maxVolume * 2 / 3);
				volumeButton.setImageResource(R.drawable.ic_volume_mute);
			} else {
				this.muted = false;
				volumeButton.setImageResource(R.drawable.ic_volume);
			}
			seekBar = (SeekBar) this.findViewById(R.id.player_progress);
			volumeSeekBar = (VerticalSeekBar) this
					.findViewById(R.id.player_control_volume_progress);
			volumeSeekBar.setMax(this.maxVolume);
			if (this.maxVolume == 0 || this.currentVolume == 0) {
				volumeSeekBar.setProgress(0);
			} else {
				volumeSeekBar.setProgress(this.currentVolume);
			}
			volumeSeekBar.setOnSeekBarChangeListener(new PlayerProgressListener(
					this));
			updateVolumeIcon();
			videoView.setOnPreparedListener(new PlayerPreparedListener(this));
			tipText = (TextView) findViewById(R.id.player_tip);
			tipText.setVisibility(View.GONE);
			this.scheduleButton = this.findViewById(R.id.player_play_schedule);
			this.channelButton = this.findViewById(R.id.player_channels);
			this.controlPanel = this.findViewById(R.id.player_control_panel);
			sideControl = controlPanel.findViewById(R.id.player_side_control);
			// Live playback repeats the paid-play check from resolveUrl, so a refused live play
			// also ends here before the layout is set.
			if (isLive) {
				YunNanTV app = (YunNanTV) this.getApplication();
				if (app.selectedIndex > 0 && !app.isLowThresholdReached()
						&& fee > 0) {
					if (LivePlayDao.shouldSavePlay(videoId)) {
						finish();
						return;
					}
					LivePlayDao.savePlayLog(videoId);
				}
				this.scheduleButton.setVisibility(View.VISIBLE);
				this.channelButton.setVisibility(View.VISIBLE);
				topPanel.setVisibility(View.GONE);
			} else {
				// 100 is only a placeholder maximum; onBuffer replaces it with the duration in
				// milliseconds.
				this.seekBar.setMax(100);
				this.scheduleButton.setVisibility(View.GONE);
				this.channelButton.setVisibility(View.GONE);
				topPanel.setVisibility(View.VISIBLE);
			}
			// Live or paid videos use the bottom panel and hide the side control (share); free
			// on-demand videos do the opposite.
			if (isLive || fee > 0) {
				sideControl.setVisibility(View.GONE);
				bottomPanel.setVisibility(View.VISIBLE);
			} else {
				sideControl.setVisibility(View.VISIBLE);
				bottomPanel.setVisibility(View.GONE);
			}
			liveChannelList = (ListView) this
					.findViewById(R.id.player_live_channel_list);
			liveChannelList.setVisibility(View.GONE);
			commentPanel = this.findViewById(R.id.player_live_schedule_panel);
			commentList = (ListView) commentPanel
					.findViewById(R.id.player_live_schedule_list);
			commentInputPanel = commentPanel
					.findViewById(R.id.post_comment_panel);
			commentInput = (EditText) commentInputPanel
					.findViewById(R.id.post_comment_edit);
			titleText.setText(videoName);
			if (this.currentVolume == 0) {
				this.volumeButton.setImageResource(R.drawable.ic_volume_mute);
			} else {
				this.volumeButton.setImageResource(R.drawable.ic_volume);
			}
			// Live streams cannot be seeked, so the bar is disabled and no duration is shown.
			if (isLive) {
				this.seekBar.setEnabled(false);
				this.durationText.setVisibility(View.GONE);
			} else {
				this.durationText.setVisibility(View.VISIBLE);
				this.seekBar.setEnabled(true);
				this.seekBar.setProgress(0);
				this.seekBar.setOnSeekBarChangeListener(new PlayerSeekBarListener(
						this));
			}
			// resolveUrl may finish the activity and return null, in which case no URI is set.
			videoUrl = resolveUrl(videoUrl);
			if (videoUrl != null) {
				String encodedUrl = AppFileUtils.encodeUrl(videoUrl);
				videoView.setVideoURI(Uri.parse(encodedUrl));
				YunNanTV app = (YunNanTV) this.getApplication();
				// Same paid conditions as the play log: a PlayerTimeoutThread is started only for
				// paid videos when selectedIndex is positive and the low threshold is not reached.
				if (!app.isLowThresholdReached() && app.selectedIndex > 0
						&& fee > 0) {
					PlayerTimeoutThread thread = new PlayerTimeoutThread(this,
							app);
					thread.start();
				}
				HistoryUtils.logVideoPlay(videoId, videoName, videoType);
				volumeSeekBar.setMax(this.maxVolume);
				volumeSeekBar.setProgress(this.currentVolume);
				if (currentVolume == 0) {
					muted = true;
				} else {
					muted = false;
				}
			}
			ShareSDK.initSDK(this);
		}
	}

	/**
	 * Shows the control bar and panel, closes the channel list and comment panel, and arms message
	 * 1001. Removing any pending 1001 first leaves only one timer, 3 seconds from the latest call.
	 */
	private void showControls() {
		this.controlBar.setVisibility(View.VISIBLE);
		this.controlPanel.setVisibility(View.VISIBLE);
		liveChannelList.setVisibility(View.GONE);
		commentPanel.setVisibility(View.GONE);
		controlsVisible = true;

		handler.removeMessages(1001);
		Message timerMsg = handler.obtainMessage();
		timerMsg.what = 1001;
		handler.sendMessageDelayed(timerMsg, 3000);
	}

	/**
	 * Mute is decided from the percentage after it is cut to a whole number. 1 of 15 gives 6 and
	 * is not mute, while 1 of 150 gives 0.66, which becomes 0 and counts as muted. A maximum of 0
	 * always counts as muted.
	 */
	final void updateVolumeIcon() {
		if (this.maxVolume == 0) {
			this.muted = true;
			volumeButton.setImageResource(R.drawable.ic_volume_mute);
		} else {
			double nowVolume = this.currentVolume;
			double maxVolume = this.maxVolume;
			if (Double.valueOf(((double) (nowVolume / maxVolume)) * 100)
					.intValue() == 0) {
				this.muted = true;
				volumeButton.setImageResource(R.drawable.ic_volume_mute);
			} else {
				this.muted = false;
				volumeButton.setImageResource(R.drawable.ic_volume);
			}
		}
	}

	// Applies a volume picked on the volume bar; the stream stays silent while muted
	void setVolume(int volume) {
		if (this.audioManager != null) {
			if (this.muted) {
				this.audioManager
						.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
			} else {
				this.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
						volume, 0);
			}
			this.currentVolume = volume;
			updateVolumeIcon();
		}
	}

	// The ended entry's position is not carried over to the next entry of the list
	final void reportVtmStop() {
		playPosition = 0;
	}

	// The next video from the server starts from the beginning
	final void prepareNextVideo() {
		playPosition = 0;
	}

	// Shows the loading prompt for the channel being switched to
	final void refreshChannelHeader() {
		String prompt = getResources().getString(videoType == 1
				? R.string.player_tip_prepare_live : R.string.player_tip_prepare_vod);
		loadingText.setText(String.format(prompt, videoName));
	}

	// Shows the loading cover again and reloads the cover image for the new video
	final void loadCover() {
		// Mirrors onCreate: the cover ad lookup uses category 0 for live, 3 for type 3202 and 1
		// otherwise, with slot 0 for the cover.
		imageCover.setVisibility(View.VISIBLE);
		loadingProgress.setVisibility(View.VISIBLE);
		loadingText.setVisibility(View.VISIBLE);
		YrtAdInfo coverAdInfo = ((YunNanTV) getApplication()).findAdInfo(
				videoType == 1 ? 0 : (videoType == 3202 ? 3 : 1), 0, null);
		if (coverAdInfo != null) {
			BitmapHelper.displayWithCallback(imageCover, coverAdInfo.getIcon(),
					new CoverImageLoadCallback(this));
		}
	}

	// Stops the clock (message 1000) of the video being replaced
	final void releaseVideo() {
		handler.removeMessages(1000);
	}

	// The new video has neither position nor buffer yet
	final void clearPlayerState() {
		playPosition = 0;
		bufferReady = false;
	}

	// Called from the Vitamio prepared listener: the video view is playing now
	final void onVideoPrepared() {
		playing = true;
	}

	@Override
	public final void onPlayTimeSelected(LivePlayTime livePlayTime) {
		Long pushId = PrefUtils.getUid(this);
		if (pushId != null && pushId >= 1) {
			String msg = "确定要设置定时 " + livePlayTime.getTimeStr() + " 通知您吗";
			DialogUtils.showDialog("操作提示", msg,
					new StartPlayTimeRequestRunnable(this, livePlayTime, pushId));
		}
	}

	@Override
	public final void onVideoSelected(VideoInfo channel) {

		if (channel != null && channel.getId() != null) {
			if (channel.getId().longValue() == this.videoId) {
				return;
			}

			// A paid channel, while the low threshold is not reached, gets the VIP offer instead
			// of the switch. Free channels, or any channel once the threshold is reached, get a
			// confirmation that runs PlayVideoRunnable.
			if (channel.getFee() != null && channel.getFee().intValue() > 0) {
				YunNanTV app = ((YunNanTV) getApplication());
				if (app != null) {
					if (!app.isLowThresholdReached()) {
						String msg = "【" + channel.getName()
								+ "】为收费频道\n开通VIP可免流量播放\n确定要开通VIP吗？\n";
						DialogUtils.showDialog("温馨提示", msg, "马 上开通", "不开通",
								new CloseVipApplyRunnable(this));
						return;
					}
				}
			}

			String msg = "确定要切换到 【" + channel.getName() + "】 频道吗";
			DialogUtils.showDialog("温馨提示", msg, new PlayVideoRunnable(this,
					channel));
		}
	}

	@Override
	public void finish() {
		this.finishing = true;
		handler.removeMessages(1000);
		((YunNanTV) this.getApplication()).setAdsEnabled(true);

		PlayerVtmShareSdkStopThread thread = new PlayerVtmShareSdkStopThread(this);
		thread.start();

		if (videoId > 0) {
			// Type 3202 always asks for program info. Other types report the play only while
			// playPosition is still 0; a position saved in onPause skips this report.
			if (videoType == 3202) {
				RequestProgramInfoThread thread2 = new RequestProgramInfoThread(
						this);
				thread2.start();
			} else if (playPosition == 0) {
				RequestPlayVideoThread doingThread = new RequestPlayVideoThread(
						this);
				doingThread.start();
			}
		}
		super.finish();
	}

	/**
	 * True means the ad phase is over: the ad, countdown and skip views are removed from their
	 * parent and the fields nulled so they cannot be reused. The player is then set up once,
	 * whatever the argument.
	 */
	void prepareVideo(boolean bPrepareAd) {
		if (bPrepareAd) {
			adFinished = true;
			// Brings the loading cover back only if the video has not buffered yet; after
			// buffering it must stay hidden.
			if (!bufferReady) {
				imageCover.setVisibility(View.VISIBLE);
				loadingProgress.setVisibility(View.VISIBLE);
				loadingText.setVisibility(View.VISIBLE);
			}
			if (adVideo != null) {
				adVideo.stopPlayback();
				adVideo.destroyDrawingCache();
				adVideo.setVisibility(View.GONE);
				ViewGroup parent = (ViewGroup) adVideo.getParent();
				if (parent != null) {
					if (adCountdownText != null) {
						parent.removeView(adCountdownText);
						adCountdownText = null;
					}
					parent.removeView((View) adVideo);
					adVideo = null;
					if (adSkipButton != null) {
						parent.removeView((View) adSkipButton);
						adSkipButton = null;
					}
				}

				Runtime.getRuntime().runFinalization();
				System.gc();
			}
		}
		if (!initialized) {
			initialized = true;

			// When AppNavigator.isHomeReady() is true, initViews runs straight away; otherwise
			// PlayerVtmVitamioInitTask runs first. If that task throws, the RTMP player takes
			// over.
			if (AppNavigator.isHomeReady()) {
				initViews();
			} else {

				try {
					PlayerVtmVitamioInitTask task = new PlayerVtmVitamioInitTask(this);
					task.execute();
				} catch (Exception e) {
					e.printStackTrace();
					openRtmpPlayer();
				} catch (Error e) {
					e.printStackTrace();
					finish();
					AppNavigator.startBackgroundTask();
					Runtime.getRuntime().runFinalization();
					System.gc();
					openRtmpPlayer();
				}
			}
		}
	}

	@Override
	public void httpError(int requestType, String result, Object tag) {
		Message msg = new Message();
		msg.what = 7001;
		msg.obj = result;
		handler.sendMessage(msg);
	}

	@Override
	public void httpSuccess(String result, Object tag) {
		// The tag carries the request type as an Integer; untagged replies are ignored.
		if (tag == null)
			return;
		Integer requestType = (Integer) tag;

		// Request 101 returns play times, which are stored under videoId (the key the schedule
		// button reads back) before message 2001 is posted.
		if (requestType.intValue() == 101) {
			PlayTimesDao.savePlayTimes(videoId, result);

			Message msg = new Message();
			msg.what = 2001;
			msg.obj = result;
			handler.sendMessage(msg);
		} else if (requestType.intValue() == 102) {
			Message msg = new Message();
			msg.what = 3001;
			msg.obj = result;
			handler.sendMessage(msg);
		} else if (requestType.intValue() == 103) {
			Message msg = new Message();
			msg.what = 5001;
			msg.obj = result;
			handler.sendMessage(msg);
		} else if (requestType.intValue() == 104) {
			Message msg = new Message();
			msg.what = 7001;
			msg.obj = result;
			handler.sendMessage(msg);
		} else if (requestType.intValue() == 3001) {
			// Only replies that start with "{" are parsed as VIP info. Code -1 with an info text
			// posts 334 and skips the URL updates. Any other non-zero code posts 333 and still
			// applies them, and code 0 or no info applies them silently.
			if (result != null && result.startsWith("{")) {
				VipInfo vipInfo = JsonParser.parseVipInfo(result);
				if (vipInfo != null) {
					boolean bOk = true;

					Integer code = vipInfo.getCode();
					String info = vipInfo.getInfo();
					if (code != null && info != null && info.trim().length() > 0) {
						if (code.intValue() == -1) {
							Message msg = new Message();
							msg.what = 334;
							msg.obj = info.trim();
							handler.sendMessage(msg);
							bOk = false;
						} else {
							if (code.intValue() != 0) {
								Message msg = new Message();
								msg.what = 333;
								msg.obj = info.trim();
								handler.sendMessage(msg);
							}
						}
					}
					if (bOk) {
						YunNanTV app = ((YunNanTV) getApplication());
						if (app != null) {
							String url = vipInfo.getApi();
							// Blank URLs leave the current host unchanged, so a partial reply
							// updates only the hosts it names.
							if (url != null && url.trim().length() > 0) {
								app.setBaseUrl(url);
							}
							url = vipInfo.getVideo();
							if (url != null && url.trim().length() > 0) {
								app.setAlternateUrl(url);
							}
							url = vipInfo.getLive();
							if (url != null && url.trim().length() > 0) {
								app.setSecondaryUrl(url);
							}
							app.setPageCount(vipInfo.getFee());
						}
					}
				}
			}
		} else if (requestType.intValue() == 3002) {
			// A readable detail replaces the current video's id, name, fee, URL and create time
			// and posts 8001; any other reply closes the player.
			if (result != null && result.startsWith("{")) {
				VideoDetail videoDetail = JsonParser.parseVideoDetail(result);
				if (videoDetail != null) {
					videoId = videoDetail.getId();
					videoName = videoDetail.getName();
					fee = videoDetail.getFee();
					videoUrl = videoDetail.getUrl();
					createTime = videoDetail.getCreateTime();

					handler.sendEmptyMessage(8001);
					return;
				}
			}
			finish();
		}
	}

	@Override
	public void onBuffer(int percent) {
		if (loadingText != null) {
			// Playback starts once the percentage passes 98, or passes 95 when SDK_INT is above
			// 13; at 97 on SDK 10 it keeps waiting.
			if (percent > 95
					&& (percent > 98 || Build.VERSION.SDK_INT > 13)) {
				if (loadingText != null) {
					loadingText.setVisibility(View.GONE);
				}
				if (imageCover != null) {
					imageCover.setVisibility(View.GONE);
					this.loadingProgress.setVisibility(View.GONE);
				}

				if (this.videoType != 1) {
					long duration = videoView.getDuration();
					String sDuration = String.valueOf(duration);
					if (seekBar != null) {
						// The seek bar's scale becomes the duration in milliseconds, replacing the
						// 100 set in initPlayer.
						this.seekBar.setMax((int) duration);
					}
					// Breaks milliseconds into fields: 3725000 ms gives 3725 s, so seconds 5, then
					// 62 min, so minutes 2, then hour 1, shown as "01:02:05".
					long second = duration / 1000;
					long dw = second % 60;
					second /= 60;
					long flw = second % 60;
					second /= 60;
					long hour = second;
					if (durationText != null) {
						durationText.setText(String.format("%02d:%02d:%02d",
								hour, flw, dw));
					}
					handler.sendEmptyMessage(1000);
				}
				videoView.start();
				if (playButton != null) {
					playButton.setImageResource(R.drawable.ic_pause);
				}
				DialogUtils.closeDialog();
				bufferReady = true;
				// Only the first pass with the cover still showing ends the ad phase and shows the
				// controls; later buffer callbacks skip this block.
				if (imageCover.getVisibility() != View.GONE) {
					imageCover.setVisibility(View.GONE);
					this.loadingProgress.setVisibility(View.GONE);
					this.loadingText.setVisibility(View.GONE);
					prepareVideo(true);
					showControls();
				}
				// A play is recorded only once per video played and never for type 3202.
				if (!started) {
					started = true;
					if (this.videoType != 3202) {
						RecordPlayThread thread = new RecordPlayThread(this);
						thread.start();
					}
				}
			} else {
				if (this.videoType == 1) {
					this.loadingText
							.setText("直播  " + videoName + "  正在缓冲：" + percent
									+ "% ...");
				} else {
					this.loadingText
							.setText("视频  " + videoName + "  正在缓冲：" + percent
									+ "% ...");
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		Runtime.getRuntime().runFinalization();
		System.gc();

		// If the layout cannot be inflated, the activity closes and
		// AppNavigator.startBackgroundTask() is called instead.
		try {
			this.setContentView(R.layout.player_vtm_activity);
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

		Intent intent = null;
		intent = getIntent();
		if (intent == null) {
			finish();
			return;
		}
		videoUrl = intent.getStringExtra("url");
		// A missing or empty url extra closes the player at once.
		if (videoUrl == null) {
			finish();
			return;
		}
		if (videoUrl.length() == 0) {
			finish();
			return;
		}
		// "a;b" keeps urlParts as {"a","b"} and plays "a"; a plain "a" leaves urlParts null.
		urlParts = videoUrl.split(";");
		if (urlParts != null) {
			if (urlParts.length > 1) {
				videoUrl = urlParts[0];
			} else {
				urlParts = null;
			}
		}

		AppNavigator.trackActivity(this);
		CrashHandlers.installCrashHandler();

		imageCover = (ImageView) this.findViewById(R.id.player_image_cover);
		loadingProgress = (ProgressBar) this
				.findViewById(R.id.player_loading_progress);
		loadingText = (TextView) this.findViewById(R.id.player_loading_text);
		adVideo = (ADVideoView) this.findViewById(R.id.player_ad);
		adCountdownText = (TextView) this.findViewById(R.id.player_ad_countdown);
		adSkipButton = (Button) this.findViewById(R.id.player_ad_skip);

		videoUrl = AppFileUtils.encodeUrl(videoUrl);
		videoId = intent.getLongExtra("id", -1);
		videoName = intent.getStringExtra("videoName");
		if (videoName == null) {
			videoName = "";
		}

		uploaderName = intent.getStringExtra("uploaderName");
		icon = intent.getStringExtra("icon");
		fee = intent.getIntExtra("fee", 0);
		createTime = intent.getStringExtra("createTime");
		videoType = intent.getIntExtra("type", -1);
		videoUrl = resolveUrl(videoUrl);
		// resolveUrl has already called finish when it returns null.
		if (videoUrl == null) {
			return;
		}

		YunNanTV app = (YunNanTV) this.getApplication();
		YrtAdInfo coverAdInfo;
		if (videoType == 1) {
			coverAdInfo = app.findAdInfo(0, 0, null);
		} else if (videoType == 3202) {
			coverAdInfo = app.findAdInfo(3, 0, null);
		} else {
			coverAdInfo = app.findAdInfo(1, 0, null);
		}
		if (coverAdInfo != null) {
			BitmapHelper.displayWithCallback(imageCover, coverAdInfo.getIcon(),
					new CoverImageLoadCallback(this));
		}

		// Both flags start false here so prepareVideo performs the one-time setup.
		initialized = false;
		bufferReady = false;

		// The video is prepared straight away when the layout has no ad view, no ad is configured
		// (slot 1 for this category), or the ad's cached file is missing. Only a cached file is
		// ever played as an ad.
		if (adVideo == null) {
			prepareVideo(true);
		} else {
			app = (YunNanTV) this.getApplication();
			if (videoType == 1) {
				adInfo = app.findAdInfo(0, 1, null);
			} else if (videoType == 3202) {
				adInfo = app.findAdInfo(3, 1, null);
			} else {
				adInfo = app.findAdInfo(1, 1, null);
			}
			if (adInfo == null) {
				prepareVideo(true);
			} else {
				File cacheFile = AdCacheUtils.getCachedFile(adInfo);
				if (cacheFile != null && cacheFile.exists()) {
					this.adLength = adInfo.getLen();
					if (adLength < 2) {
						adLength = 8;
					}
					adVideo.setOnErrorListener(new PlayerErrorListener(this));
					String uri = cacheFile.getAbsolutePath();
					adVideo.setVideoPath(uri);
					adVideo.setOnPreparedListener(new PlayerVtmAdPreparedListener(
							this));
					adVideo.setOnCompletionListener(new PlayerCompletionListener(
							this));
				} else {
					prepareVideo(true);
				}
			}
		}
	}

	@Override
	public boolean onKeyDown(int keycode, KeyEvent event) {
		boolean activated = false;
		if (keycode == KeyEvent.KEYCODE_BACK) {
			if (loadingText != null) {
				if (loadingText.getVisibility() == View.VISIBLE) {
					loadingText.setText("正在退出视频播放，请稍等...");
				}
			}
			if (!adFinished) {
				ReportPlayVideoThread recordThread = new ReportPlayVideoThread(
						this);
				recordThread.start();
			}

			Runtime.getRuntime().runFinalization();
			System.gc();
			finish();
			activated = true;
		} else {
			activated = super.onKeyDown(keycode, event);
		}
		return activated;
	}

	@Override
	protected void onPause() {
		super.onPause();

		MobclickAgent.onPause(this);

		setRequestedOrientation(savedOrientation);
		if (videoView != null) {
			playPosition = videoView.getCurrentPosition();
			videoView.pause();
			playButton.setImageResource(R.drawable.ic_play);
		}
	}

	@Override
	protected void onResume() {
		// The current orientation is read before landscape is forced, so onPause restores what the
		// activity had before.
		super.onResume();

		AppNavigator.trackActivity(this);
		MobclickAgent.onResume(this);

		this.savedOrientation = this.getRequestedOrientation();
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		if (videoView != null) {
			videoView.seekTo(playPosition);
			videoView.start();
			// A video height of 0 is taken to mean no picture yet, so the button keeps its play
			// icon.
			if (videoView.getVideoHeight() != 0) {
				playButton.setImageResource(R.drawable.ic_pause);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (imageCover != null && controlBar != null) {
				if (imageCover.getVisibility() == View.GONE) {
					if (controlBar.getVisibility() == View.GONE) {
						showControls();
					} else {
						controlBar.setVisibility(View.GONE);
					}
				}
			}
			break;
		default:
			break;
		}
		return false;
	}

	/** Handles clicks on the player's controls */
	public void viewOnClick(View view) {
		int viewId = view.getId();

		AppNavigator.hideKeyboard(view);

		if (viewId == R.id.player_control_bar_back) {
			controlBar.setVisibility(View.GONE);
			finish();
		} else if (viewId == R.id.player_ad_skip) {
			if (adInfo != null) {
				AppNavigator.openAdvertise(adInfo.toAdImg(), false);
			}
		} else if (viewId == R.id.player_top_panel) {
			if (fullScreen) {
				this.fullScreen = false;
				fullScreenIcon.setImageResource(R.drawable.fullscreen);
				this.fullScreenText.setText("普屏");
				videoView.setIsFullScreen(true);
				videoView.invalidate();
			} else {
				this.fullScreen = true;
				fullScreenIcon.setImageResource(R.drawable.fullscreen_hover);
				this.fullScreenText.setText("全屏");
				videoView.setIsFullScreen(false);
				videoView.invalidate();
			}
		} else if (viewId == R.id.player_bottom_panel) {
			if (fullScreen) {
				this.fullScreen = false;
				bottomFullScreenIcon.setImageResource(R.drawable.fullscreen);
				this.bottomFullScreenText.setText("普屏");
				videoView.setIsFullScreen(true);
				videoView.invalidate();
			} else {
				this.fullScreen = true;
				bottomFullScreenIcon.setImageResource(R.drawable.fullscreen_hover);
				this.bottomFullScreenText.setText("全屏");
				videoView.setIsFullScreen(false);
				videoView.invalidate();
			}
		} else if (viewId == R.id.player_channels) {
			// The channel list is built from cached index data (cache key 3060201), with the
			// playing channel marked selected; without that cache the list stays empty.
			if (isLive) {
				controlsVisible = false;
				liveChannelList.setVisibility(View.VISIBLE);
				controlPanel.setVisibility(View.VISIBLE);
				commentPanel.setVisibility(View.GONE);

				String jsonString = DataTmpDao.getCacheString(3060201);
				if (jsonString != null) {
					LiveIndexData indexData = JsonParser
							.parseLiveIndexData(jsonString);
					if (indexData != null) {
						List<VideoInfo> channels = indexData.getLive();
						channelAdapter = new LiveChannelAdapter(
								getBaseContext(), channels);
						channelAdapter.setOnItemSelectedListener(this);
						channelAdapter.setSelectedId(videoId);
						liveChannelList.setAdapter(channelAdapter);
					}
				}
			}
		} else if (viewId == R.id.player_play_schedule) {
			if (isLive) {
				controlsVisible = false;
				tipText.setVisibility(View.VISIBLE);
				tipText.setText("正在获取节目时间表...");
				commentList.setVisibility(View.GONE);
				liveChannelList.setVisibility(View.GONE);
				commentPanel.setVisibility(View.VISIBLE);
				commentInputPanel.setVisibility(View.GONE);
				controlPanel.setVisibility(View.GONE);

				// Play times cached under this videoId are shown straight away. The failure text
				// is set first and stays visible only when the list is empty; with no cache,
				// RequestVideoDetailThread is started instead.
				String jsonString = PlayTimesDao.queryPlayTimes(videoId);
				if (jsonString != null) {
					List<LivePlayTime> livePlayTimes = JsonParser
							.parseLivePlayTimes(jsonString);
					if (livePlayTimes != null) {
						LivePlayTimeAdapter timeAdapter = new LivePlayTimeAdapter(
								getBaseContext(), livePlayTimes, videoId);
						timeAdapter.setOnItemSelectedListener(this);
						commentList.setAdapter(timeAdapter);
						tipText.setText("获取节目时间表失败");
						if (livePlayTimes.size() > 0) {
							tipText.setVisibility(View.GONE);
							commentList.setVisibility(View.VISIBLE);
						} else {
							commentList.setVisibility(View.GONE);
							tipText.setVisibility(View.VISIBLE);
						}
						return;
					}
				}

				RequestVideoDetailThread requestThread = new RequestVideoDetailThread(
						this);
				requestThread.start();
			}
		} else if (viewId == R.id.player_side_control) {
			controlsVisible = false;
			liveChannelList.setVisibility(View.GONE);
			tipText.setVisibility(View.GONE);

			ShareUtils.showShare(videoId, videoName, videoType,
					"点击播放【" + videoName + "】视频信息", icon);
		} else if (viewId == R.id.player_favorite) {
			// Paid videos cannot be saved while the low threshold is not reached. Otherwise
			// addCollect returning false is reported as "already saved".
			if (!((YunNanTV) this.getApplication()).isLowThresholdReached()
					&& this.fee > 0) {
				DialogUtils.showToast("非会员不能收藏");
			} else if (CollectDao.addCollect(videoId, videoName, icon, "",
					videoUrl, videoType, fee, createTime, "", "")) {
				DialogUtils.showToast("收藏成功");
			} else {
				DialogUtils.showToast("您已经收藏过此视频了");
			}
		} else if (viewId == R.id.player_comment) {
			controlsVisible = false;
			liveChannelList.setVisibility(View.GONE);
			controlPanel.setVisibility(View.GONE);
			commentPanel.setVisibility(View.VISIBLE);
			commentInputPanel.setVisibility(View.VISIBLE);
			tipText.setVisibility(View.VISIBLE);
			tipText.setText("正在获取评论...");
			commentList.setVisibility(View.GONE);

			if (comments != null) {
				if (comments.size() == 0) {
					tipText.setVisibility(View.VISIBLE);
					commentList.setVisibility(View.GONE);
					tipText.setText("暂无相关评论信息");
				} else {
					CommentAdapter adapter = new CommentAdapter(
							getBaseContext(), comments);
					commentList.setAdapter(adapter);
					commentList.setVisibility(View.VISIBLE);
					tipText.setVisibility(View.GONE);
				}
			} else {
				RequestVideoListThread threadObj = new RequestVideoListThread(
						this);
				threadObj.start();
			}
		} else if (viewId == R.id.player_control_play) {
			if (this.playing) {
				this.playing = false;
				playButton.setImageResource(R.drawable.ic_play_hover);
				videoView.pause();
			} else {
				this.playing = true;
				playButton.setImageResource(R.drawable.ic_pause_hover);
				videoView.start();
			}
		} else if (viewId == R.id.post_comment_button) {
			// A comment must be 1 to 100 characters after trimming, and a logged-in user is
			// required before PostCommentThread is started.
			String comment = commentInput.getText().toString().trim();
			if (comment.length() == 0) {
				DialogUtils.showToast("请输入评论信息");
				return;
			}
			if (comment.length() > 100) {
				DialogUtils.showToast("评论信息不能超过100字");
				return;
			}
			UserInfo user = ((YunNanTV) this.getApplication())
					.getCurrentUser();
			if (user == null) {
				DialogUtils.showToast(AppNavigator.getLoginPrompt());
				return;
			}
			PostCommentThread thread = new PostCommentThread(this, comment,
					user);
			thread.start();
		} else if (viewId == R.id.player_control_volume_icon) {
			// The icon toggles between silence and lastVolume; unlike setVolume it does not touch
			// the muted flag or the volume bar.
			if (currentVolume == 0) {
				this.currentVolume = this.lastVolume;
				this.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
						this.currentVolume, 0);
				volumeButton.setImageResource(R.drawable.ic_volume);
			} else {
				this.currentVolume = 0;
				this.audioManager
						.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
				volumeButton.setImageResource(R.drawable.ic_volume_mute);
			}
		}
	}

}
