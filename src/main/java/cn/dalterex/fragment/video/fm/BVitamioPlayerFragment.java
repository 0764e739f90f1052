/*
 * Plays an audio stream chosen by setData, from a VideoInfo, a Video or an Intent. onCreateView
 * stores the inflated layout and calls init(View), which checks the network type and may ask the
 * user first. startPlayback binds the widgets, then either starts playback at once or first runs
 * Vitamio.initialize on a worker thread under a 13-second watchdog. Worker threads reach the UI
 * only through mHandler. init() rewrites the URL's host part, sizes the artwork frame, sets the
 * video URI and reports the play in the background. The previous and next buttons step through a
 * cached list of streams and call init() again.
 */
package cn.dalterex.fragment.video.fm;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dalterex.R;
import cn.dalterex.YunNanTV;
import cn.dalterex.bean.CacheData;
import cn.dalterex.bean.LiveIndexData;
import cn.dalterex.bean.Page;
import cn.dalterex.bean.Video;
import cn.dalterex.bean.VideoInfo;
import cn.dalterex.callback.BufferListener;
import cn.dalterex.callback.PlayerFailListener;
import cn.dalterex.core.HttpUtils;
import cn.dalterex.dao.CollectDao;
import cn.dalterex.dao.DataTmpDao;
import cn.dalterex.dao.PlayLogDao;
import cn.dalterex.fragment.BaseFragment;
import cn.dalterex.utils.AppFileUtils;
import cn.dalterex.utils.AppNavigator;
import cn.dalterex.utils.BitmapHelper;
import cn.dalterex.utils.DialogUtils;
import cn.dalterex.utils.IntentRouter;
import cn.dalterex.utils.JsonParser;
import cn.dalterex.utils.WifiNetworkUtils;
import cn.dalterex.utils.PrefUtils;
import cn.dalterex.utils.chat.Utils;
import cn.dalterex.widget.IVideoView;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.Vitamio;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class BVitamioPlayerFragment extends BaseFragment {

	/**
	 * Message codes for mHandler, sent by the Vitamio setup threads and by the player failure
	 * listener.
	 */
	private final static int VITAMIO_UNZIP_SUCCESS = 8002;
	private final static int VITAMIO_UNZIP_FAIL = 8003;

	private View view;

	/** 是否解码vitamio：解码是否成功 */
	boolean decodeVitamioSuccess = false;

	/** 是否解码vitamio：等待计时 */
	long decodeVitamioTime = 0;

	/** 视频地址 */
	String url;

	/** 视频标识 */
	long videoId = 0L;

	/** 视频名称 */
	String videoName;

	/** 视频创建时间 */
	String createTime;

	/** 频道ICON */
	String icon;

	/** 频道图标 */
	String img;

	/** 视频类型 */
	int videoType;

	private TextView loadText;

	private TextView titleView;

	private TextView typeView;

	private FrameLayout player_frame;

	/** 视频图片 */
	private ImageView video_img;

	private ImageView play_video;

	private ImageView pre_video;

	private ImageView next_video;

	private View controlView = null;

	private IVideoView videoView = null;

	/**
	 * Set only by updateLoading once buffering reaches 98. Until then the play button does
	 * nothing, and backHandle sends the not-played report.
	 */
	private boolean videoPrepared = false;

	private boolean isPlaying = false;

	private boolean isLive = false;

	/**
	 * Relative request paths passed to HttpUtils.postParams, with the stream id as the "id"
	 * parameter.
	 */
	private final static String play_url = "play";
	private final static String no_play_url = "play!video";

	/** 返回处理 */
	@Override
	public boolean backHandle() {
		// Always returns true, and any Exception or Error is swallowed, so a failure here never
		// blocks leaving the screen.
		try {
			if (loadText != null)
				if ((loadText.getVisibility() == View.VISIBLE)) {
					loadText.setText("正在退出广播播放，请稍等...");
				}
			// A stream that never finished buffering is reported to no_play_url on a background
			// thread, so the network call stays off the UI thread.
			if (!videoPrepared) {
				new Thread() {
					@Override
					public void run() {
						List<NameValuePair> params = new ArrayList<NameValuePair>(
								2);
						params.add(new BasicNameValuePair("id", videoId + ""));
						HttpUtils.postParams(no_play_url, params, null);
					};
				}.start();
			}
		} catch (Exception e) {
		} catch (Error e) {
		}
		return true;
	}

	@Override
	public String topBlannerTitle() {
		return "音频直播";
	}

	@Override
	public int topBlannerDisplay() {
		return 13;
	}

	public void init(View view) {
		if (view == null)
			view = getView();
		if (view == null) {
			return;
		}

		// A code of -1 shows the failure dialog and starts nothing. On code 0, the first launch
		// defers playback to the dialog's Runnable and returns; later launches only show a toast.
		// Any other code plays at once.
		int code = WifiNetworkUtils.getNetworkType();
		if (code == -1) {
			DialogUtils.netConnLocalFail(getResources().getString(
					R.string.res_net_connection_local_fail));
		} else {
			if (code == 0) {
				if (PrefUtils.isFirstLaunch()) {
					DialogUtils.netConnLocalNoWiFI(getContext(),
							getResources().getString(
									R.string.res_net_connection_local_nowifi),
							true, new Runnable() {
								@Override
								public void run() {
									startPlayback();
								}
							});
					return;
				} else {
					DialogUtils.showToast("您在使用运营商网络播放");
				}
			}
			startPlayback();
		}
	};

	/** Shows the player and starts playback, first initialising Vitamio (with a 13 s timeout) when the
	 * home screen has not done so. */
	private void startPlayback() {
		// initView runs before either branch, so the failure listener and loadText exist even if
		// the Vitamio setup times out.
		initView();
		// Once the home screen is marked ready, Vitamio setup is skipped. The
		// VITAMIO_UNZIP_SUCCESS branch of mHandler sets that mark after the first successful
		// setup.
		if (AppNavigator.isHomeReady()) {
			vitamioUnzipSuccess();
		} else {
			try {
				new Thread() {
					public void run() {
						try {
							decodeVitamioSuccess = false;
							// Whole seconds are used, so the watchdog fires once the seconds
							// counter has advanced by 13 from this start value.
							decodeVitamioTime = System.currentTimeMillis() / 1000;
							// 十三秒超时检测
							new Thread() {
								public void run() {
									while (!decodeVitamioSuccess) {
										// The loop ends either when the flag turns true or after
										// posting VITAMIO_UNZIP_FAIL once.
										if ((System.currentTimeMillis() / 1000 - decodeVitamioTime) < 13) {
											try {
												Thread.sleep(100);
											} catch (Exception e) {
											}
										} else {
											mHandler.sendEmptyMessage(VITAMIO_UNZIP_FAIL);
											break;
										}
									}
								};
							}.start();
							// 初始化解析库
							Vitamio.initialize(getContext());
							// The flag is set before the success message, so the watchdog stops
							// polling on its next 100 ms check.
							decodeVitamioSuccess = true;
							mHandler.sendEmptyMessage(VITAMIO_UNZIP_SUCCESS);
						} catch (Exception e) {
							e.printStackTrace();
						} catch (Error e) {
							e.printStackTrace();
						}
					};
				}.start();
			} catch (Exception e) {
				e.printStackTrace();
			} catch (Error e) {
				e.printStackTrace();
			}
		}
	}

	/** 初始化界面 */
	final void initView() {
		// Reads the fragment's view field, so onCreateView must assign it before init(View)
		// reaches here.
		videoView = (IVideoView) view.findViewById(R.id.video);
		videoView.setListener(new BufferListener() {
			public void onBuffer(int p) {
				updateLoading(p);
			}
		});
		videoView.setPlayerFailListener(new PlayerFailListener() {
			@Override
			public void failAndComplete(MediaPlayer mp) {
				// On failure the id and type are sent to the exception path off the UI thread. The
				// failure message then goes through mHandler, because this callback may not run on
				// the UI thread.
				new Thread() {
					@Override
					public void run() {
						HttpUtils.postParams("exception" + "?id=" + videoId
								+ "&type=" + videoType, null, null);
					}
				}.start();
				try {
					Runtime.getRuntime().runFinalization();
					System.gc();
				} catch (Exception e) {
				} catch (Error e) {
				}
				mHandler.sendEmptyMessage(VITAMIO_UNZIP_FAIL);
			}
		});
		videoView
				.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mediaPlayer) {
					}
				});
		// An existing loadText is kept, because backHandle and init() may have already used it.
		if (loadText == null)
			loadText = (TextView) view.findViewById(R.id.load_text);
		player_frame = (FrameLayout) view.findViewById(R.id.player_frame);

		titleView = (TextView) view.findViewById(R.id.player_title);
		typeView = (TextView) view.findViewById(R.id.player_type);
		video_img = (ImageView) view.findViewById(R.id.video_img);

		video_img.setImageResource(R.drawable.default_icon_2);
		controlView = view.findViewById(R.id.control_bar);

		pre_video = (ImageView) controlView.findViewById(R.id.pre_video);
		play_video = (ImageView) controlView.findViewById(R.id.play_video);
		next_video = (ImageView) controlView.findViewById(R.id.next_video);

		// ------默认显示暂停
		play_video.setImageResource(R.drawable.player_button_state_pause);
		try {
		    // The control icons are drawn partly transparent only below Jelly Bean.
		    if (!Utils.hasJellyBean()) {
		        pre_video.setAlpha(187); //  as int：0-255, with 0 being transparent and 255 being opaque 
		        play_video.setAlpha(187); //  as int：0-255, with 0 being transparent and 255 being opaque 
                next_video.setAlpha(187); //  as int：0-255, with 0 being transparent and 255 being opaque 
		    }
		} catch (Exception e) {
        } catch (Error e) {
        }
	};

	/** 更新进程 */
	public void updateLoading(int p) {
		if (loadText != null) {
			// Maps buffer percent to text. For example, 0 shows connecting, 50 shows "已完成 50%",
			// and 98 or more marks the stream as prepared and playing.
			if (p <= 0) {
				loadText.setText("正在链接...");
			} else if (p < 98) {
				loadText.setText("正在缓冲，已完成 " + p + "%...");
			} else {
				isPlaying = true;
				videoPrepared = true;
				loadText.setText("正在播放...");
			}
		}
	}

	/**
	 * 为播放地址查找范围
	 * 
	 * @param addNext
	 *            增加下一个
	 */
	private boolean switchBLive(boolean addNext) {
		// Any missing link in the chain returns false, and the caller then shows a toast. This
		// covers no cache entry under this key, blank data, a failed parse, no blive page or no
		// result list.
		final CacheData cd = DataTmpDao
				.getCacheData(3060201);
		if (cd == null) {
			return false;
		}
		final String dataStr = cd.getData();
		if (dataStr == null || dataStr.trim().length() == 0) {
			return false;
		}
		final LiveIndexData rd = JsonParser.parseLiveIndexData(dataStr);
		if (rd == null) {
			return false;
		}
		final Page<VideoInfo> p = rd.getBlive();
		if (p == null) {
			return false;
		}
		final List<VideoInfo> vis = p.getResult();
		if (vis == null) {
			return false;
		}
		final int len = vis.size();
		VideoInfo vv = null;
		for (int i = 0; i < len; i++) {
			vv = vis.get(i);
			if (vv == null) {
				continue;
			}
			// Matches the current videoId and takes its neighbour. For example, with ids [5, 7, 9]
			// and current 7, next gives 9 and previous gives 5. With current 9, next has no
			// neighbour and returns false. If the current id is not in the list, the result is
			// also false.
			if (vv.getId().longValue() == this.videoId) {
				vv = null;
				if (addNext) {
					if ((i + 1) < len) {
						vv = vis.get(i + 1);
					}
				} else {
					if (i > 0) {
						vv = vis.get(i - 1);
					}
				}
				if (vv == null) {
					return false;
				} else {
					// 真实增加
					this.videoId = vv.getId().longValue();
					this.videoName = vv.getName();
					this.icon = vv.getIcon();
					this.img = vv.getImg();
					this.createTime = vv.getCreateTime();
					this.videoType = vv.getType();
					this.url = vv.getUrl();
					return true;
				}
			}
		}
		return false;
	}

	/** 开启播放 */
	final void init() {
		final int idx = this.url.indexOf("/", 9);
		if (idx != -1) {
			final YunNanTV app = getApp();
			this.isLive = IntentRouter.isStreamUrl(this.url);

			final String audioUrl;
			if (this.isLive) {
				audioUrl = app.getSecondaryUrl();
			} else {
				audioUrl = app.getAlternateUrl();
			}
			if (audioUrl != null) {
				this.url = new StringBuilder(audioUrl).append(this.url.substring(idx)).toString();
			}
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) (player_frame
					.getLayoutParams());
			if (params == null) {
				params = new LinearLayout.LayoutParams(160, 160);
			}

			// Box side in dp chosen by screen width, converted to pixels by density. For example,
			// width 480 at density 1.5 gives 160 × 1.5 = 240 px.
			final float scale = this.getResources().getDisplayMetrics().density;
			final int xw = AppNavigator.getScreenWidth();
			if (xw <= 320) {
				params.width = (int) (120 * scale);
				params.height = (int) (120 * scale);
			} else if (xw <= 480) {
				params.width = (int) (160 * scale);
				params.height = (int) (160 * scale);
			} else if (xw <= 540) {
				params.width = (int) (200 * scale);
				params.height = (int) (200 * scale);
			} else if (xw <= 720) {
				params.width = (int) (240 * scale);
				params.height = (int) (240 * scale);
			} else {
				params.width = (int) (280 * scale);
				params.height = (int) (280 * scale);
			}
			player_frame.setLayoutParams(params);

			titleView.setText(videoName);
			// Type 4 is labelled as live, and every other type as on demand.
			if (videoType == 4) {
				typeView.setText("直播");
			} else {
				typeView.setText("点播");
			}
			if (this.loadText == null) {
				this.loadText = (TextView) this.view.findViewById(R.id.load_text);
			}
			this.loadText.setVisibility(View.VISIBLE);
			this.loadText.setText("正在加载...");

			// 图片
			if ((this.img != null) && (this.img.trim().length() > 0)) {
				BitmapHelper.displaySized(this.img, this.video_img, R.drawable.default_icon_2);
			}

			final String encodedUrl = AppFileUtils.encodeUrl(this.url);
			this.videoView.setVideoURI(Uri.parse(encodedUrl));
			// The play log write and the server notice run off the UI thread. Failures are printed
			// and do not affect playback.
			new Thread() {
				@Override
				public void run() {
					try {
						// 播放日志
						PlayLogDao.savePlayLog(videoId, videoName, icon, img,
								url, videoType, 0,
								createTime, null);
						// 通知一下服务器
						final List<NameValuePair> params = new ArrayList<NameValuePair>(
								2);
						params.add(new BasicNameValuePair("id", videoId + ""));
						HttpUtils.postParams(play_url, params,
								BVitamioPlayerFragment.this);
					} catch (Exception e) {
						e.printStackTrace();
					}
				};
			}.start();
		}
	}

	/** vitamio 解码库成功 */
	final void vitamioUnzipSuccess() {
		init();
	}

	/** 事件监听 */
	@Override
	public boolean viewOnClick(View view) {
		// Clicks the base fragment already handled are skipped. Either way the method returns
		// true.
		if (!super.viewOnClick(view)) {
			switch (view.getId()) {
			// After a successful switch, init() is called again and reloads the player with the
			// neighbour's fields.
			case R.id.pre_video:
				if (!switchBLive(false)) {
					DialogUtils.showToast("换台失败");
				} else {
					init();
				}
				break;
			case R.id.next_video:
				if (!switchBLive(true)) {
					DialogUtils.showToast("换台失败");
				} else {
					init();
				}
				break;
			case R.id.play_video:
				// Before buffering reaches 98% the play button does nothing; after that it flips
				// the icon and the text and pauses or resumes the video view.
				if (videoPrepared) {
					if (isPlaying) {
						play_video
								.setImageResource(R.drawable.player_button_state_play);
						isPlaying = false;
						loadText.setText("已经停止...");
					} else {
						play_video
								.setImageResource(R.drawable.player_button_state_pause);
						isPlaying = true;
						loadText.setText("正在加载...");
					}
					if (isPlaying) {
						videoView.start();
					} else {
						videoView.pause();
					}
				}
				break;
			// Always stored as type 4, using the URL after init() has rewritten it. A false result
			// from addVideoCollect is reported as already collected.
			case R.id.btn_right_collect_video: {
				// 收藏
				final VideoInfo v = new VideoInfo();
				v.setId(this.videoId);
				v.setName(this.videoName);
				v.setCreateTime(this.createTime);
				v.setImg(this.img);
				v.setIcon(this.icon);
				v.setUrl(this.url);
				v.setType(4);
				if (CollectDao.addVideoCollect(v)) {
					DialogUtils.showToast("收藏成功");
				} else {
					DialogUtils.showToast("您已经收藏过此音频直播了");
				}
			}
				break;
			}
		}
		return true;
	}

	public boolean setData(Object obj) {
		if (obj == null) {
			return false;
		}
		if (obj instanceof VideoInfo) {
			final VideoInfo vi = (VideoInfo) obj;

			Long id = vi.getId();
			// A null id or one below 1 rejects the object and leaves the earlier fields as they
			// were. An accepted object always gets type 4.
			if ((id == null) || (id < 1L)) {
				return false;
			} else {
				this.videoId = id;
				this.videoName = vi.getName();
				this.videoType = 4;
				this.createTime = vi.getCreateTime();
				this.url = vi.getUrl();
				this.icon = vi.getIcon();
				this.img = vi.getImg();
				return true;
			}
		} else if (obj instanceof Video) {
			// 动态返回
			final Video vi = (Video) obj;

			Long id = vi.getId();
			if ((id == null) || (id < 1L)) {
				return false;
			} else {
				this.videoId = id;
				this.videoName = vi.getName();
				this.videoType = 4;
				this.url = vi.getUrl();
				this.icon = vi.getIcon();
				this.img = vi.getImg();
				return true;
			}
		} else if (obj instanceof Intent) {
			final Intent intent = (Intent) obj;
			String url = intent.getStringExtra("url");
			// The URL is stored before it is checked, so a rejected Intent still replaces
			// this.url. The slash check is the one init() depends on.
			this.url = url;
			if ((url == null) || (url.length() == 0)) {
				return false;
			} else {
				int idx = url.indexOf("/", 9);
				if (idx == -1) {
					return false;
				}
			}
			this.icon = null;
			this.img = null;
			this.videoName = null;
			this.createTime = null;

			// Missing extras give -1 for id and type, and null for the strings.
			this.videoId = intent.getLongExtra("id", -1L);
			this.videoName = intent.getStringExtra("videoName");
			this.icon = intent.getStringExtra("icon");
			this.img = intent.getStringExtra("img");
			new StringBuilder("=====bplayer img:").append(this.img);
			this.createTime = intent.getStringExtra("createTime");
			this.videoType = intent.getIntExtra("type", -1);
			return true;
		}
		return false;
	}

	// 事件处理
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// VITAMIO_UNZIP_FAIL shows a timeout or player failure on the loading text.
			case VITAMIO_UNZIP_FAIL:
				if (loadText != null) {
					loadText.setVisibility(View.VISIBLE);
					loadText.setText("播放失败，请稍后重试...");
				}
				DialogUtils.showToast("播放失败，请稍后重试");
				break;
			case VITAMIO_UNZIP_SUCCESS:
				// Vitamio setup succeeded, so the home screen is marked ready and later playbacks
				// skip setup, then playback starts.
				final YunNanTV app = getApp();
				app.setLiveMode(false);
				AppNavigator.markHomeReady();
				vitamioUnzipSuccess();
				break;
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The field is assigned before init(view) because initView reads this.view rather than its
		// argument.
		this.view = inflater.inflate(R.layout.b_client_player, null);
		init(view);
		return view;
	}

}
