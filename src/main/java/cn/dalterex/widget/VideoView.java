/*
 * SurfaceView video player that serves as a MediaController.MediaPlayerControl. openVideo builds a
 * new MediaPlayer once a uri and a surface holder both exist, wires in the listener objects held
 * in fields and prepares it asynchronously. Until prepared is true, start and seekTo only record
 * startWhenPrepared and seekWhenPrepared, and position, duration and playing state report 0, -1
 * and false. The static helpers let other package classes set prepared, clear the pending requests
 * or drop the player. Key, touch and trackball input drive the attached controller only after
 * preparation.
 */
package cn.dalterex.widget;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.MediaController;

import java.io.IOException;

/*
 * 视频播放器
 */
public class VideoView  extends SurfaceView implements MediaController.MediaPlayerControl {
	
	String TAG = "VideoView";
	Uri uri;
	/**
	 * Cached duration in ms; -1 means unknown, and each open or each query while unprepared resets
	 * it to -1.
	 */
	int duration;
	
	/* 当前活跃的 SurfaceHolder */
	SurfaceHolder surfaceHolder = null;
	
	/* 内置的 MediaPlayer */
	MediaPlayer mediaPlayer = null;
	MediaController mediaController;
	MediaPlayer.OnCompletionListener completionListener;
	MediaPlayer.OnPreparedListener onPreparedListener;
	/**
	 * Last buffering percent, reset to 0 for each new player.
	 */
	int bufferPercent;
	MediaPlayer.OnErrorListener errorListener;
	/**
	 * Gates every call that needs a prepared player; openVideo clears it for each new one.
	 */
	boolean prepared;
	/**
	 * Requests recorded by start and seekTo before preparation; pause also clears the start
	 * request.
	 */
	boolean startWhenPrepared;
	int seekWhenPrepared;
	ControlListener controlListener;
	
	int videoWidth;
	int videoHeight;
	int videoVisibleWidth;
	int videoVisibleHeight;
	
	public VideoView(Context context) {
		super(context);
		this.context = context;
		initVideoView();
	}
	
	public VideoView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		this.context = context;
		initVideoView();
	}
	
	public VideoView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initVideoView();
	}
	
	/**
	 * Static setters for package classes that hold only a VideoView reference, letting them update
	 * prepared, the pending requests or the player field.
	 */
	static void markPrepared(VideoView view) {
		view.prepared = true;
	}
	
	static void clearPendingSeek(VideoView view) {
		view.seekWhenPrepared = 0;
	}
	
	static void clearPendingStart(VideoView view) {
		view.startWhenPrepared = false;
	}
	
	/*
	 * 暂停系统音乐并重新创建MediaPlayer打开视频
	 */
	static void openVideo(VideoView view) {
		// Does nothing until both a uri and a surface holder are present.
		if (view.uri != null && view.surfaceHolder != null) {
			// Broadcasts a pause command to the system music service before this video takes over
			// playback.
			Intent intent = new Intent("com.android.music.musicservicecommand");
			intent.putExtra("command", "pause");
			view.context.sendBroadcast(intent);
			// Any earlier player is reset and released first, so each view holds one native player
			// at a time.
			if (view.mediaPlayer != null) {
				view.mediaPlayer.reset();
				view.mediaPlayer.release();
				view.mediaPlayer = null;
			}
			try {
				view.mediaPlayer = new MediaPlayer();
				view.mediaPlayer.setOnPreparedListener(view.preparedListener);
				view.mediaPlayer.setOnVideoSizeChangedListener(view.videoSizeListener);
				// Cleared before preparing, so every prepared-gated method treats the new player
				// as not ready until prepared is set again.
				view.prepared = false;
				view.duration = -1;
				view.mediaPlayer.setOnCompletionListener(view.completionListenerInternal);
				view.mediaPlayer.setOnErrorListener(view.errorListenerInternal);
				view.mediaPlayer.setOnBufferingUpdateListener(view.bufferingListener);
				view.bufferPercent = 0;
				view.mediaPlayer.setDataSource(view.context, view.uri);
				view.mediaPlayer.setDisplay(view.surfaceHolder);
				view.mediaPlayer.setAudioStreamType(3);
				view.mediaPlayer.setScreenOnWhilePlaying(true);
				// prepareAsync returns at once, and readiness is reported later through
				// preparedListener.
				view.mediaPlayer.prepareAsync();
				// The controller is bound to this view and anchored to the parent view when there
				// is one, else to this view. It stays disabled here because prepared is still
				// false.
				if (view.mediaPlayer != null && view.mediaController != null) {
					view.mediaController.setMediaPlayer(view);
					View anchor = view.getParent() instanceof View ? (View) view.getParent() : view;
					view.mediaController.setAnchorView(anchor);
					view.mediaController.setEnabled(view.prepared);
				}
			} catch (IOException | IllegalArgumentException e) {
				MediaPlayer failed = view.mediaPlayer;
				view.mediaPlayer = null;
				if (failed != null) {
					failed.release();
				}
				if (view.errorListener != null) {
					view.errorListener.onError(failed, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
				}
			}
		}
	}
	
	static void clearPlayer(VideoView view) {
		view.mediaPlayer = null;
	}
	
	/**
	 * These report no pause or seek support, which MediaController uses to disable those buttons.
	 */
	public boolean canPause() {
		return false;
	}
	
	public boolean canSeekBackward() {
		return false;
	}
	
	public boolean canSeekForward() {
		return false;
	}
	
	/**
	 * Returns 0 rather than the player's own session id.
	 */
	public int getAudioSessionId() {
		return 0;
	}
	
	public int getBufferPercentage() {
		return mediaPlayer != null ? bufferPercent : 0;
	}
	
	public int getCurrentPosition() {
		if (mediaPlayer != null && prepared)
			return mediaPlayer.getCurrentPosition();
		else
			return 0;
	}
	
	/**
	 * A positive duration is fetched once and then served from the cache: a first call stores and
	 * returns 60000, and later calls return it. While unprepared, the cache resets to -1 and -1 is
	 * returned.
	 */
	public int getDuration() {
		if (this.mediaPlayer != null && prepared) {
			if (duration > 0) {
				return duration;
			} else {
				duration = mediaPlayer.getDuration();
				return duration;
			}
		} else {
			duration = -1;
			return duration;
		}
	}
	
	public boolean isPlaying() {
		if (mediaPlayer != null && prepared) 
			return mediaPlayer.isPlaying();
		else 
			return false;
	}
	
	/*
	 * Controlling mediaController
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Handles keys only with a prepared player and a controller; back, volume, menu and call
		// keys always pass through.
		boolean intercept = prepared && keyCode != KeyEvent.KEYCODE_BACK
				&& keyCode != KeyEvent.KEYCODE_VOLUME_UP
				&& keyCode != KeyEvent.KEYCODE_VOLUME_DOWN
				&& keyCode != KeyEvent.KEYCODE_MENU
				&& keyCode != KeyEvent.KEYCODE_CALL
				&& keyCode != KeyEvent.KEYCODE_ENDCALL && mediaPlayer != null
				&& mediaController != null;
		if (intercept) {
			// Keys 79 and 85 toggle playback, showing the controller on pause and hiding it on
			// start, and consume the key.
			if (keyCode == 79 || keyCode == 85) {
				if (mediaPlayer.isPlaying()) {
					pause();
					mediaController.show();
				} else {
					start();
					mediaController.hide();
				}
				return true;
			} else {
				// Key 86 pauses a playing video and any other key toggles the controller; both
				// then pass through to the superclass.
				if (keyCode == 86 && mediaPlayer.isPlaying()) {
					pause();
					mediaController.show();
				} else {
					toggleMediaController();
				}
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// View.getDefaultSize uses the video size only for UNSPECIFIED specs, while AT_MOST and
		// EXACTLY take the spec size; before any size is known the video size is 0x0.
		setMeasuredDimension(getDefaultSize(videoWidth, widthMeasureSpec), getDefaultSize(videoHeight, heightMeasureSpec));
	}
	
	public boolean onTouchEvent(MotionEvent event) {
		boolean intercept = prepared && mediaPlayer != null
				&& mediaController != null;
		if (intercept) {
			toggleMediaController();
		}
		// Always returns false, so touches are not consumed here even when the controller is
		// toggled.
		return false;
	}
	
	public boolean onTrackballEvent(MotionEvent event) {
		boolean intercept = prepared && mediaPlayer != null
				&& mediaController != null;
		if (intercept) {
			toggleMediaController();
		}
		return false;
	}
	
	public void pause() {
		if (mediaPlayer != null && prepared) {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.pause();
			}
		}
		// Also cancels a start requested before preparation.
		startWhenPrepared = false;
	}
	
	public void seekTo(int msec) {
		if (mediaPlayer != null && prepared) {
			mediaPlayer.seekTo(msec);
		} else {
			// Before preparation only the latest requested position is kept.
			seekWhenPrepared = msec;
		}
	}
	
	public void start() {
		if (mediaPlayer != null && prepared) {
			mediaPlayer.start();
			startWhenPrepared = false;
		} else {
			startWhenPrepared = true;
		}
	}
	
	/*
	 * 初始化VideoView
	 */
	private void initVideoView() {
		videoWidth = 0;
		videoHeight = 0;
		// Registers surfaceCallback so surface lifecycle events reach this view.
		getHolder().addCallback(surfaceCallback);
		// Focus is requested so onKeyDown receives key events.
		setFocusable(true);
		setFocusableInTouchMode(true);
		requestFocus();
	}
	
	/*
	 * 视频播放控制条事件
	 */
	private void toggleMediaController() {
		// Callers check that mediaController is non-null before calling this.
		if (mediaController.isShowing()) {
			mediaController.hide();
		} else {
			mediaController.show();
		}
	}
	
	/**
	 * Created once per view and attached again to every new MediaPlayer in openVideo.
	 */
	MediaPlayer.OnVideoSizeChangedListener videoSizeListener = new VideoViewSizeListener(this);
	MediaPlayer.OnPreparedListener preparedListener = new VideoViewPreparedListener(this);
	MediaPlayer.OnCompletionListener completionListenerInternal = new VideoViewCompletionListener(this);
	MediaPlayer.OnErrorListener errorListenerInternal = new VideoViewErrorListener(this);
	MediaPlayer.OnBufferingUpdateListener bufferingListener = new VideoViewBufferingListener(this);
	/**
	 * Set in each constructor; openVideo uses it for the broadcast and the data source.
	 */
	Context context;
	
	/*
	 * 系统的SurfaceView事件回调
	 */
	SurfaceHolder.Callback surfaceCallback = new VideoViewSurfaceCallback(this);
}
