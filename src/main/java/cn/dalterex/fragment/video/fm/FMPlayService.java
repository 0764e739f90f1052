/*
 * Plays a media stream through CoreLib onto a SurfaceView that a bound client supplies, and
 * reports each play to the server. A client binds and reaches the service through MyFMBinder, then
 * calls setSurfaceView, which hooks surface callbacks and the event handler and starts playback
 * from the given intent or the stored url. startPlay needs a surface holder and a cleared
 * isplaying flag; it opens the media on a worker thread, then saves a play log and posts the video
 * id to "play". httpSuccess parses that reply and updates the application's URLs and page count.
 * The isplaying flag is shared by play, pause, release and intent handling, and it stops startPlay
 * from reopening a stream.
 */
package cn.dalterex.fragment.video.fm;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import cn.dalterex.YunNanTV;
import cn.dalterex.bean.VipInfo;
import cn.dalterex.core.HttpCallback;
import cn.dalterex.core.HttpUtils;
import cn.dalterex.dao.PlayLogDao;
import cn.dalterex.utils.AppFileUtils;
import cn.dalterex.utils.AppNavigator;
import cn.dalterex.utils.JsonParser;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.video.stream.CoreLib;
import org.video.stream.EventManager;

public class FMPlayService extends Service implements HttpCallback{
	
	String url;
	long videoId = 0;
	String videoName,icon,img,createTime;
	int videoType;
	

	private boolean isplaying = false;
	CoreLib coreLib = null;
	private MyFMBinder fmBinder;
	SurfaceHolder surfaceHolder;
	private SurfaceView surfaceView;
	
	@SuppressWarnings("deprecation")
	private SurfaceHolder.Callback mSurfaceCallback =new SurfaceHolder.Callback() {

		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			// coreLib is assigned on the worker thread in startPlay, so a surface change before
			// that is skipped; the holder check ignores callbacks for any other surface.
			if (holder.equals(FMPlayService.this.surfaceHolder) && coreLib != null) {
				coreLib.attachSurface(0, holder.getSurface(), FMPlayService.this, width, height);
			}
		}

		public void surfaceCreated(SurfaceHolder holder) {
		}

		public void surfaceDestroyed(SurfaceHolder holder) {
			if (holder.equals(FMPlayService.this.surfaceHolder) && coreLib != null) {
				coreLib.detachSurface(0);
			}
		}
	};

	public void setSurfaceSize(Object... args) {
		
	}
	
	/**
	 * Registered with EventManager in setSurfaceView, this handler reads the "event" int from each
	 * message's bundle and ignores every other code.
	 */
	private Handler eventHandler = new Handler() {

		public void handleMessage(Message msg) {
			if (msg != null) {
				Bundle data = msg.getData();
				if (data != null) {
					int eventCode = data.getInt("event");
					switch (eventCode) {
					// buffering event
					case 259: {
						// The engine's current buffering value is passed unchanged to
						// AppNavigator.switchHomeTab.
						int isBuffering = coreLib.getBuffering();
						AppNavigator.switchHomeTab(isBuffering);
						break;
					}
					}
				}
			}
		}

	};

	public void setSurfaceView(SurfaceView inputSurfaceView, Intent intent) {
		this.surfaceView = inputSurfaceView;
		try {
			this.surfaceHolder = surfaceView.getHolder();
			surfaceHolder.setFormat(PixelFormat.RGBX_8888);
			surfaceHolder.addCallback(mSurfaceCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}

		EventManager.getIntance().addHandler(eventHandler);
		// A null intent replays the stored url; otherwise the intent's extras replace the stored
		// fields first, and nothing starts if it has no usable url.
		if(intent ==null){
			startPlay();
		}else{
			startPlay(intent);
		}
	}

	public void onPlayFM() {
		isplaying = true;
		if (coreLib != null) {
			coreLib.play();
		}
	}

	public void onPauseFM() {
		isplaying = false;
		if (coreLib != null) {
			coreLib.pause();
		}
	}
	
	protected boolean isInPlaybackState() {
		return true;
	}

	public void start() {
		isInPlaybackState();
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		// A new binder is made on each bind. The intent's extras are only stored here, and a later
		// setSurfaceView or startPlay uses them, since no surface exists yet.
		fmBinder = new MyFMBinder();
		if(intent == null){
			return fmBinder;
		}
		if(!handleIntent(intent))
				return fmBinder;
		
		return fmBinder;
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The start intent's extras are not read, and startPlay returns at once until
		// setSurfaceView has set a holder.
		startPlay();
		return super.onStartCommand(intent, flags, startId);
	}
	
	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}
	
	private boolean handleIntent(Intent intent){
		String playUrl = intent.getStringExtra("url");
		// A null, empty or blank url such as "  " makes this return false and leaves every stored
		// field unchanged.
		boolean hasIntent = playUrl!=null&&playUrl.trim().length() != 0;
		if (hasIntent) {
			
			// Clearing the flag when the url differs lets startPlay open the new stream, and the
			// same url keeps the flag so a running stream is not reopened.
			if(url!=null && !playUrl.equals(url)){
				isplaying = false;
			}
			url = playUrl;
			// Missing id or type extras default to -1.
			videoId = intent.getLongExtra("videoId", -1);
			videoName = intent.getStringExtra("videoName");
			icon = intent.getStringExtra("icon");
			img = intent.getStringExtra("img");
			createTime = intent.getStringExtra("createTime");
			videoType = intent.getIntExtra("videoType", -1);
			
			return true;
		}
		
		return false;
	}
	
	
	public void startPlay(Intent intent){
		if(intent !=null && handleIntent(intent)){
			startPlay();
		}	
	}
	
	public void startPlay(){
		
		if(surfaceHolder ==null||isplaying){
			return;
		}
		final String playUrl = AppFileUtils.encodeUrl(this.url);
		if(playUrl==null ){
			return;
		}
		// The flag is set before the thread starts, so a second call made while the media is still
		// opening returns early.
		isplaying = true;
		new Thread(){
			@Override
			public void run() {
				try {
					coreLib = CoreLib.getInstance();
				} catch (Exception e) {
					e.printStackTrace();
				} catch (Error e) {
					e.printStackTrace();
				}
				
				try {
					coreLib.readMedia(playUrl);
				} catch (Exception e) {
					e.printStackTrace();
					// If readMedia fails, the play log and the server post are both skipped.
					return;
				} catch (Error e) {
					e.printStackTrace();
					return;
				}
				try {
					// The log keeps the stored url, not the encoded playUrl.
					PlayLogDao.savePlayLog(videoId,videoName,icon,img,url,videoType,0,createTime,null);
					List<NameValuePair> listVideoAddParams = new ArrayList<NameValuePair>(2);
					listVideoAddParams.add(new BasicNameValuePair("id",videoId+""));
					HttpUtils.postParams(play_url, listVideoAddParams, FMPlayService.this);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		}.start();
	}
	
	
	public void release(){
		try {
			isplaying = false;
				if(coreLib!=null){
					// setSurfaceSize runs on the calling thread and blocks nothing; the heavier
					// release call is moved to its own thread.
					coreLib.setNeedRelease();
				}
			
			new Thread(){
				public void run() {
					if (coreLib!=null) {
						coreLib.release();
					}
				};
			}.start();
			
		} catch (Exception e) {
		} catch (Error e) {
		}
	
	}
	
	private static final String play_url = "play";
	
	@Override
	public void httpError(int code, String info, Object param) {
	}

	@Override
	public void httpSuccess(String result, Object param) {
		// A blank reply changes nothing. Each URL overwrites the application value only if it is
		// non-blank, while the fee value is always applied.
		if(result!=null&&result.trim().length()!=0){
			VipInfo vipInfo= JsonParser.parseVipInfo(result);
			YunNanTV application = (YunNanTV) getApplication();
			if(application!=null){
				String api = vipInfo.getApi();
				if(api!=null && api.trim().length()>0){
					application.setBaseUrl(api);
				}
				String video = vipInfo.getVideo();
				if(video!=null && video.trim().length()>0){
					application.setAlternateUrl(video);
				}
				String live = vipInfo.getLive();
				if(live!=null && live.trim().length()>0){
					application.setSecondaryUrl(live);
				}
				application.setPageCount(vipInfo.getFee());
			}
		}
	}
	
	/**
	 * getService returns the outer instance, so a bound client in the same process calls the
	 * service's methods directly.
	 */
	public class MyFMBinder extends Binder{

	    public FMPlayService getService() { 
	        return FMPlayService.this; 
	    } 
	}
	
}
