/*
 * Audio live-playback screen. setData fills the current item's fields from a VideoInfo, Video or
 * Intent. onCreateView then calls init(View), which checks the network and, sometimes after a
 * mobile-data prompt, runs initView to bind views and init() to rewrite the URL, size the artwork
 * frame, fill the labels and hand the item to FMPlayService through bindFMService. updateLoading
 * turns progress values into status text and marks the stream prepared. The previous and next
 * buttons step through cached live index data with switchBLive and rerun init(). Back leaves home
 * playback and, if the stream was never prepared, notifies the server.
 */
package cn.dalterex.fragment.video.fm;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.SurfaceView;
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
import cn.dalterex.core.HttpUtils;
import cn.dalterex.dao.CollectDao;
import cn.dalterex.dao.DataTmpDao;
import cn.dalterex.fragment.BaseFragment;
import cn.dalterex.utils.AppNavigator;
import cn.dalterex.utils.BitmapHelper;
import cn.dalterex.utils.DialogUtils;
import cn.dalterex.utils.IntentRouter;
import cn.dalterex.utils.JsonParser;
import cn.dalterex.utils.WifiNetworkUtils;
import cn.dalterex.utils.PrefUtils;
import cn.dalterex.utils.chat.Utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/** 直播*/
public class BPlayerFragment extends BaseFragment {
	private View view;
	
	/**
	 * Id of the current item. It stays 0 until setData runs, and becomes -1 when an Intent lacks
	 * "id".
	 */
	long videoId =0;
	private String videoName;
	private int videoType;
	private String img;
	private String createTime;
	private String icon;
	private String url;
	
	
	private SurfaceView mSurfaceView ;		
	private FrameLayout player_frame ;
	/**
	 * Relative path that backHandle posts with the item id when leaving before playback was
	 * prepared.
	 */
	private static final String no_play_url = "play!video";
	private TextView titleView;
	private TextView typeView;
	private TextView loadText;
    private ImageView video_img;
    private ImageView play_video;
	private ImageView next_video;
	private ImageView pre_video;
	
	
	private View controlView = null;
	
	/**
	 * Set by init() from IntentRouter.isStreamUrl. It selects which app base URL replaces the
	 * URL's host part.
	 */
	private boolean isLive = false;

	
	@Override
	public int topBlannerDisplay() {
		return 0x0D;
	}

	@Override
	public String topBlannerTitle() {
		return "音频直播";
	}
	
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.bplayer_fragment, null);
		init(view);
		return view;
	}
	
	
	
	
	/**
	 * Finds videoId in the blive page of cache entry 3060201 and copies the previous or next entry
	 * into the fields, so init() can play it. Returns false when the cache, its text, the parsed
	 * data, the page or the list is missing, when the id isn't found, or at the list's edge.
	 * Example: ids [5, 8, 9] with videoId 8 and next moves to 9; with videoId 9 and next it
	 * returns false.
	 */
	private boolean switchBLive(boolean next) {
		CacheData cache = DataTmpDao.getCacheData(3060201);
		if (cache == null) {
			return false;
		}
		String content = cache.getData();
		if (content == null || content.trim().length() == 0) {
			return false;
		}
		LiveIndexData livedata = JsonParser.parseLiveIndexData(content);
		if (livedata == null) {
			return false;
		}
		Page<VideoInfo> videos = livedata.getBlive();
		if (videos == null) {
			return false;
		}
		List<VideoInfo> list = videos.getResult();
		if (list == null) {
			return false;
		}
		VideoInfo videoNext = null;
		for (int i = 0, size = list.size(); i < size; i ++) {
			VideoInfo v = list.get(i);
			if (v == null) {
				continue;
			}
			if (v.getId().longValue() == videoId) {
				//找到
				if (next) {
					//next
					if (i + 1 < size) {
						//有下一个
						videoNext = list.get(i+1);
					}
				} else {
					//pre
					if (i > 0) {
						videoNext = list.get(i-1);
					}
				}
				//setData
				if (videoNext != null) {
					videoId = videoNext.getId();
					videoName = videoNext.getName();
					icon = videoNext.getIcon();
					img = videoNext.getImg();
					createTime = videoNext.getCreateTime();
					videoType = videoNext.getType();
					url = videoNext.getUrl();
					return true;
				}
				//找到跳出
				break;
			}
		}
		return false;
	}
	
	final void init() {
		
		
		//全局URL
		final int pos = url.indexOf("/", 9);
		// With no path after the host, init stops here, so the labels stay empty and nothing is
		// sent to the service.
		if (pos == -1) {
			//非法URL
			return;
		}
		YunNanTV app = getApp();
		isLive = IntentRouter.isStreamUrl(url);
		String second = null;
		if (isLive) {
			//直播 音频
			second = app.getSecondaryUrl();
		} else {
			//点播
			second = app.getAlternateUrl();
		}
		// If the app gives no base URL, the original URL is kept.
		if (second != null) {
			url = second + url.substring(pos);
		}
		// The cast requires player_frame to sit in a LinearLayout. A missing params object gets
		// 160×160 px, which the branch below always overwrites.
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) player_frame.getLayoutParams();
		if (lp == null) {
			lp = new LinearLayout.LayoutParams(160, 160);
		}

		final float mDensity = getResources().getDisplayMetrics().density;
		final int wp = AppNavigator.getScreenWidth();
		
		
			// The square frame side in dp is picked by screen width in pixels, then scaled by
			// density. Example: width 480 at density 1.5 gives the 160 dp branch, so 240 px.
			if (wp <= 320) {
				//QVGA
				lp.width = (int)(mDensity * 120);
				lp.height = (int)(mDensity * 120);;
			} else if (wp <= 480) {
				//HVGA
				lp.width = (int)(mDensity * 160);
				lp.height = (int)(mDensity * 160);;
			} else if (wp <= 540) {
				//540*960
				lp.width = (int)(mDensity * 200);
				lp.height = (int)(mDensity * 200);;
			} else if (wp <= 720) {
				//1280*720
				lp.width = (int)(mDensity * 240);
				lp.height = (int)(mDensity * 240);;
			} else {
				lp.width = (int)(mDensity * 280);
				lp.height = (int)(mDensity * 280);;
			}

		player_frame.setLayoutParams(lp);
		
		titleView.setText(videoName);
		
		// Type 4 is labelled live. setData forces 4 for VideoInfo and Video, while an Intent
		// supplies its "type" extra, defaulting to -1.
		if(videoType ==4){
			typeView.setText("直播");
		}else{
			typeView.setText("点播");
		}
		if (loadText == null) {
			loadText = (TextView) view.findViewById(
					R.id.bplayer_loading_text);
		}
		loadText.setVisibility(View.VISIBLE);
		loadText.setText("正在加载...");

		if (img != null && img.trim().length() > 0) {
			//图片加载
			BitmapHelper.displaySized(
					img, video_img, R.drawable.bg_icon);
		}

		// The service starts last, so it receives the rewritten URL.
		bindFMService();

		
	}
	
	/**
	 * Binds the inflated layout's views and does nothing without a view. It must run before
	 * init(), which uses player_frame, titleView, typeView and video_img.
	 */
	final void initView() {

		if (view == null) {
			view = getView();
		}

		if (view == null) {
			return;
		}
		mSurfaceView =  (SurfaceView) this.view.findViewById(R.id.view_player_surface);

		if (loadText == null) {
			loadText = (TextView) view.findViewById(
					R.id.bplayer_loading_text);
		}

		player_frame = (FrameLayout) this.view.findViewById(R.id.player_frame);
		titleView = (TextView) this.view.findViewById(R.id.media_tilte);

		typeView= (TextView) this.view.findViewById(R.id.video_type);
		
		video_img= (ImageView) this.view.findViewById(R.id.bplayer_default_img);
		video_img.setImageResource(R.drawable.bg_icon);
		

		controlView = this.view.findViewById(R.id.control_bar);		
		pre_video = (ImageView) controlView.findViewById(R.id.video_pre);
		play_video = (ImageView) controlView.findViewById(R.id.play_video);
		next_video = (ImageView) controlView.findViewById(R.id.next_video);
		
		play_video.setImageResource(R.drawable.play_control_selector);
		// Any Exception or Error here is swallowed, so the worst outcome is losing the
		// translucency.
		try {
			//低于 JellyBean 时设置半透明
			if (!Utils.hasJellyBean()) {
				pre_video.setAlpha(0xBB);
				play_video.setAlpha(0xBB);
				next_video.setAlpha(0xBB);
			}
		} catch (Exception e) {
		} catch (Error e) {
		}
		
	}
	
	/**
	 * Set only by updateLoading once progress reaches 98. It gates the play toggle and decides
	 * whether backHandle notifies the server.
	 */
	private boolean videoPrepared = false;
	
	private boolean isPlaying = false;
	
	@Override
	public boolean viewOnClick(View view) {
		// The base class gets the click first. Every click reaching this method is reported as
		// consumed.
		if (super.viewOnClick(view)) {
			return true;
		}
		//处理点击
		int id = view.getId();
		
		// Saves the current fields as a type-4 VideoInfo. A false return from CollectDao is shown
		// as already collected.
		if(id == R.id.fm_collect){
			//声音直播收藏
			VideoInfo vlvieinfo = new  VideoInfo();
			vlvieinfo.setId(videoId);
			vlvieinfo.setName(videoName);
			vlvieinfo.setCreateTime(createTime);
			vlvieinfo.setImg(img);
			vlvieinfo.setIcon(icon);
			vlvieinfo.setUrl(url);
			vlvieinfo.setType(4);
			if ( CollectDao.addVideoCollect(vlvieinfo)) {
				DialogUtils.showToast("收藏成功");
			}else {
				DialogUtils.showToast("您已经收藏过此音频直播了");
			}
			
			
			
		}else if (id == R.id.play_video) {
			if (!videoPrepared) {
				//未准备好时不处理
				return true;
			}
			String content;
			// Flips isPlaying and passes the new state to AppNavigator.reloadHome. The play
			// selector shows while playing and the pause selector once stopped.
			if (isPlaying) {
				//做停止操作
				play_video.setImageResource(R.drawable.pause_control_selector);
				isPlaying = false;
				content = "已经停止...";
			} else {
				//播放
				play_video.setImageResource(R.drawable.play_control_selector);
				isPlaying = true;
				content = "正在加载...";
			}
			loadText.setText(content);
			AppNavigator.reloadHome(isPlaying);
		}  else if (id == R.id.video_pre) {
			// On failure the fields stay unchanged and the current stream keeps playing.
			boolean ok = switchBLive(false);
			if (!ok) {
				//无法切换到上一个
				DialogUtils.showToast("换台失败");
				return true;
			}
			//init
			init();
		} else if (id == R.id.next_video) {
			boolean ok = switchBLive(true);
			if (!ok) {
				//无法切换到下一个
				DialogUtils.showToast("换台失败");
				return true;
			}
			//init
			init();
		}
		return true;
	}
	
	
	
	@Override
	public boolean backHandle() {
		//退出播放  退出后台播放
		try {
			// Failures while leaving home playback are ignored, so back is always reported as
			// handled.
			AppNavigator.goBackInHome();
		} catch (Exception e) {
			
		} catch (Error e) {
		}
		try {
			if (loadText != null 
					&& loadText.getVisibility() == View.VISIBLE) {
				loadText.setText("正在退出广播播放，请稍等...");
			}
			// Runs only when the stream never became prepared. The id is posted from a new thread
			// because the HTTP call is network I/O.
			if (!videoPrepared) {
				new Thread() {
					@Override public void run() {
						//通知服务器
						List<NameValuePair> params 
								= new ArrayList<NameValuePair>(2);
						
						params.add(new BasicNameValuePair("id", 
								String.valueOf(videoId)));
						HttpUtils.postParams(no_play_url, params, null);
					}// end run
				}.start();
			}
		} catch (Exception e) {
		} catch (Error e) {
		}
		
		return true;
	}

	/**
	 * 播放时的 更新
	 * @param data
	 */
	public void updateLoading(int data) {
		// Maps progress to status text. Zero or below shows connecting, 1–97 shows buffering with
		// the percent, and 98 or more counts as ready. Example: 50 shows 50%, while 98 sets
		// isPlaying and videoPrepared. loadText must already be bound.
		if (data <= 0) {
			loadText.setText("正在链接...");
		} else if (data < 98) {
			//正在缓冲
			loadText.setText("正在缓冲，已完成 "
					+ data + "%...");
		} else {
			isPlaying = true;
			videoPrepared = true;
			//prepared
			loadText.setText("正在播放...");
		}
	}

	/**
	 * fm开启
	 */
	public void bindFMService(){

		// The current fields go out as extras, and the intent is passed to
		// AppNavigator.handleHomeIntent instead of being started here.
		Intent fms = new Intent(getContext(), FMPlayService.class);
		fms.putExtra("videoId",videoId );
		fms.putExtra("videoName",videoName);
		fms.putExtra("icon",icon);
		fms.putExtra("img",img);
		fms.putExtra("createTime",createTime);
		fms.putExtra("url",url);
		fms.putExtra("videoType",videoType);
		
		AppNavigator.handleHomeIntent(fms);
	}

	public SurfaceView getSurfaceView() {
		return mSurfaceView;
	}
	
	

	/**
	 * Network type -1 shows a no-network notice and stops. Type 0 (mobile) starts at once with a
	 * toast unless PrefUtils.isFirstLaunch is true, in which case a no-WiFi dialog runs the start
	 * in its Runnable. Any other type starts directly.
	 */
	public void init(View view) {
		// 检测网络
		int state = WifiNetworkUtils.getNetworkType();
		if (state == -1) {
			// 无法连接网络
			DialogUtils.netConnLocalFail(getResources().getString(R.string.no_net));
			return;
		} else if (state == 0) {
			// 流量
			 if (!PrefUtils.isFirstLaunch()) {
				DialogUtils.showToast("您在使用运营商网络播放");
				initView();
				init();
				return ;
			}
			 //展示提示
			 DialogUtils.netConnLocalNoWiFI(
					 getContext(), 
					 getResources().getString(R.string.no_wifi), 
					 true, 
					 new Runnable() {
						@Override
						public void run() {
							//播放
							initView();
							init();
						}
					});
			 return ;
		}
		initView();
		init();
	
	}
	
	/**
	 * 设置播放数据
	 * @param obj
	 * @return
	 */
	public boolean setData(Object obj) {
		// VideoInfo and Video need an id of at least 1 and both force type 4. Video leaves
		// createTime at its previous value.
		if (obj == null) {
			return false;
		}
		if (obj instanceof VideoInfo) {
			//视频转换
			VideoInfo info = (VideoInfo) obj;
			Long id = info.getId();
			if (id == null || id.longValue() < 1) {
				return false;
			}
			videoId = id;
			videoName = info.getName();
			videoType = 4;
			createTime = info.getCreateTime();
			url = info.getUrl();
			icon = info.getIcon();
			img = info.getImg();
		} else if (obj instanceof Video) {
			//视频转换
			Video video = (Video) obj;
			Long id = video.getId();
			if (id == null || id.longValue() < 1) {
				return false;
			}
			videoId = id;
			videoName = video.getName();
			videoType = 4;
			url = video.getUrl();
			icon = video.getIcon();
			img = video.getImg();
		} else if (obj instanceof Intent) {
			Intent intent = (Intent) obj;
			// url is overwritten before it is validated, so a rejected Intent still changes url.
			url = intent.getStringExtra("url");
			if (url == null || url.length() == 0) {
				return false;
			}
			//全局URL
			final int pos = url.indexOf("/", 9);
			if (pos == -1) {
				//非法URL
				return false;
			}
			//重置
			icon = null;
			img = null;
			videoName = null;
			createTime = null;
			// Missing extras give id -1, null strings and type -1.
			videoId = intent.getLongExtra("id", -1);
			videoName = intent.getStringExtra("videoName");
			icon = intent.getStringExtra("icon");
			img = intent.getStringExtra("img");
			new StringBuilder().append("=====bplayer img:")
				.append(img);
			createTime = intent.getStringExtra("createTime");
			videoType = intent.getIntExtra("type", -1);
		} else {
			return  false;
		}
		return true;
	}



	
}
