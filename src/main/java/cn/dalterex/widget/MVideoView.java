package cn.dalterex.widget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import cn.dalterex.callback.BufferListener;
import cn.dalterex.callback.PlayerFailListener;
import cn.dalterex.utils.AppNavigator;

import io.vov.vitamio.MediaPlayer;

/**
 * The movie player's Vitamio video view. It opens a video only once the player library is
 * initialised ({@link #setInitialized(boolean)}); in portrait it is 240dp high, in landscape it
 * fills the screen (stretch mode) or keeps the video's proportions.
 * States: -1 error, 0 idle, 1 preparing, 2 prepared, 3 playing, 4 paused, 5 completed,
 * 6 suspended, 7 resume asked.
 */
public class MVideoView extends SurfaceView {
	public static final int VIDEO_LAYOUT_ORIGIN = 0;
	public static final int VIDEO_LAYOUT_SCALE = 1;
	public static final int VIDEO_LAYOUT_STRETCH = 2;
	public static final int VIDEO_LAYOUT_ZOOM = 3;

	Context context;
	private Uri uri;
	private long duration;
	private boolean initialized;
	private boolean portraitMode;
	private boolean stretchMode;
	SurfaceHolder surfaceHolder = null;
	int surfaceWidth;
	int surfaceHeight;
	MediaPlayer mediaPlayer = null;
	int currentState = 0;
	/**
	 * currentState is what the player is in; targetState is what was asked, e.g. play while still
	 * preparing.
	 */
	int targetState = 0;
	int videoWidth;
	int videoHeight;
	float videoAspectRatio;
	int videoLayout = VIDEO_LAYOUT_SCALE;
	float layoutRatio = 0;
	/**
	 * A seek in ms waiting for the player; 0 for none.
	 */
	long seekWhenPrepared;
	int bufferPercentage;
	BufferListener bufferingListener;
	PlayerFailListener errorDialogListener;
	MediaPlayer.OnCompletionListener onCompletionListener;
	MediaPlayer.OnPreparedListener onPreparedListener;
	MediaPlayer.OnErrorListener onErrorListener;
	MediaPlayer.OnBufferingUpdateListener onBufferingUpdateListener;
	MediaPlayer.OnInfoListener onInfoListener;
	MediaPlayer.OnSeekCompleteListener onSeekCompleteListener;
	MediaPlayer.OnSubtitleUpdateListener onSubtitleUpdateListener;

	private final MediaPlayer.OnPreparedListener preparedListener = new VitamioPreparedListener(this);
	private final MediaPlayer.OnVideoSizeChangedListener sizeChangedListener = new VitamioVideoSizeListener(this);
	private final MediaPlayer.OnCompletionListener completionListener = new MVideoViewCompletionListener(this);
	private final MediaPlayer.OnErrorListener errorListener = new MVideoViewErrorListener(this);
	private final MediaPlayer.OnBufferingUpdateListener bufferingUpdateListener = new MVideoViewBufferingListener(this);
	private final MediaPlayer.OnInfoListener infoListener = new MVideoViewInfoListener(this);
	private final MediaPlayer.OnSeekCompleteListener seekCompleteListener = new MVideoViewSeekListener(this);
	private final MediaPlayer.OnSubtitleUpdateListener subtitleUpdateListener = new MVideoViewSubtitleListener(this);

	public MVideoView(Context context) {
		super(context);
		initVideoView(context);
	}

	public MVideoView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MVideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initVideoView(context);
	}

	private void initVideoView(Context context) {
		this.context = context;
		videoWidth = 0;
		videoHeight = 0;
		getHolder().addCallback(new MVideoViewSurfaceCallback(this));
		setFocusable(true);
		setFocusableInTouchMode(true);
		requestFocus();
		currentState = 0;
		targetState = 0;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(videoWidth, widthMeasureSpec);
		// The video size is only a preference; the parent's spec can override it.
		int height = getDefaultSize(videoHeight, heightMeasureSpec);
		if (portraitMode) {
			// Portrait fixes the height at 240dp and keeps the given width, so the video's
			// proportions are not applied.
			height = AppNavigator.dpToPx(context, 240F);
		} else if (!stretchMode && videoWidth > 0 && videoHeight > 0) {
			// Keeps the video's proportions within the space given.
			if (videoWidth * height > width * videoHeight) {
				// E.g. 1280×720 in 1920×1200: 1280·1200 > 1920·720, so height = 1920·720/1280 =
				// 1080.
				height = width * videoHeight / videoWidth;
			} else if (videoWidth * height < width * videoHeight) {
				width = height * videoWidth / videoHeight;
			}
		}
		setMeasuredDimension(width, height);
	}

	/** True: the view is 240dp high, as the player shows in portrait. */
	public void setPortraitMode(boolean portrait) {
		portraitMode = portrait;
		// Re-measures so the new height rule applies.
		requestLayout();
	}

	/** True: the picture fills the view; false: it keeps the video's proportions. */
	public void setStretchMode(boolean stretch) {
		stretchMode = stretch;
		// Re-measures so the new mode applies.
		requestLayout();
	}

	/** Whether the player library is ready; no video is opened before. */
	public void setInitialized(boolean initialized) {
		this.initialized = initialized;
	}

	/**
	 * Sizes the view for the video: 0 original size, 1 scaled to fit, 2 stretched to the screen,
	 * 3 zoomed to fill; aspectRatio 0 uses the video's own.
	 */
	public void setVideoLayout(int layout, float aspectRatio) {
		ViewGroup.LayoutParams lp = getLayoutParams();
		DisplayMetrics disp = context.getResources().getDisplayMetrics();
		int windowWidth = disp.widthPixels;
		int windowHeight = disp.heightPixels;
		float windowRatio = windowWidth / (float) windowHeight;
		// A ratio at or below 0.01 counts as unset; the reported aspect ratio, then width/height,
		// replace it.
		float videoRatio = aspectRatio <= 0.01f ? videoAspectRatio : aspectRatio;
		if (videoRatio <= 0.01f && videoHeight > 0) {
			videoRatio = videoWidth / (float) videoHeight;
		}
		surfaceHeight = videoHeight;
		surfaceWidth = videoWidth;
		// Without layout params or a known ratio the view keeps its size; the fields below still
		// change.
		if (lp != null && videoRatio > 0.01f) {
			// Mode 0 keeps the video's own size only when it is smaller than the display both
			// ways.
			if (layout == VIDEO_LAYOUT_ORIGIN && surfaceWidth < windowWidth && surfaceHeight < windowHeight) {
				lp.width = (int) (surfaceHeight * videoRatio);
				lp.height = surfaceHeight;
			} else if (layout == VIDEO_LAYOUT_ZOOM) {
				// Zoom covers the display: 4:3 on 1920×1080 gives width 1920 and height about
				// 1920/1.333 = 1440.
				lp.width = windowRatio > videoRatio ? windowWidth : (int) (videoRatio * windowHeight);
				lp.height = windowRatio < videoRatio ? windowHeight : (int) (windowWidth / videoRatio);
			} else {
				boolean full = layout == VIDEO_LAYOUT_STRETCH;
				// Scale fits inside: the same case gives width 1.333·1080 = 1440 and height 1080;
				// stretch takes the full display.
				lp.width = (full || windowRatio < videoRatio) ? windowWidth : (int) (videoRatio * windowHeight);
				lp.height = (full || windowRatio > videoRatio) ? windowHeight : (int) (windowWidth / videoRatio);
			}
			setLayoutParams(lp);
		}
		getHolder().setFixedSize(surfaceWidth, surfaceHeight);
		videoLayout = layout;
		layoutRatio = aspectRatio;
	}

	public void setVideoUri(Uri uri) {
		this.uri = uri;
		// A new address drops any pending seek.
		seekWhenPrepared = 0;
		openVideo();
		requestLayout();
		invalidate();
	}

	/**
	 * Opens the video once the library is ready and both the address and the surface are there.
	 */
	void openVideo() {
		// Before setInitialized(true) nothing opens, but the address is kept for a later call.
		if (!initialized || uri == null || surfaceHolder == null) {
			return;
		}
		// Asks the music player to pause, so that the two do not play together.
		Intent i = new Intent("com.android.music.musicservicecommand");
		i.putExtra("command", "pause");
		context.sendBroadcast(i);
		// Any older player goes first; targetState is kept, so an earlier start request survives.
		release(false);
		try {
			// -1 means unknown until getPlayPosition asks the prepared player.
			duration = -1;
			bufferPercentage = 0;
			mediaPlayer = new MediaPlayer(context);
			mediaPlayer.setOnPreparedListener(preparedListener);
			mediaPlayer.setOnVideoSizeChangedListener(sizeChangedListener);
			mediaPlayer.setOnCompletionListener(completionListener);
			mediaPlayer.setOnErrorListener(errorListener);
			mediaPlayer.setOnBufferingUpdateListener(bufferingUpdateListener);
			mediaPlayer.setOnInfoListener(infoListener);
			mediaPlayer.setOnSeekCompleteListener(seekCompleteListener);
			mediaPlayer.setOnSubtitleUpdateListener(subtitleUpdateListener);
			mediaPlayer.setDataSource(context, uri);
			mediaPlayer.setDisplay(surfaceHolder);
			mediaPlayer.setScreenOnWhilePlaying(true);
			// Returns at once; the state stays 1 until the prepared listener runs.
			mediaPlayer.prepareAsync();
			currentState = 1;
		} catch (Exception ex) {
			currentState = -1;
			targetState = -1;
			// Setup failures reach the same error listener as player errors, with what 1 and extra
			// 0; mediaPlayer may be null here.
			errorListener.onError(mediaPlayer, 1, 0);
		}
	}

	/**
	 * Lets the player go; with clearTargetState also forgets that it should play.
	 */
	void release(boolean clearTargetState) {
		if (mediaPlayer != null) {
			mediaPlayer.reset();
			mediaPlayer.release();
			mediaPlayer = null;
			currentState = 0;
			if (clearTargetState) {
				targetState = 0;
			}
		}
	}

	public void release() {
		// Unlike the internal call from openVideo, this also forgets the target state.
		release(true);
	}

	/**
	 * Stops the video and returns the player to idle, keeping it for the next video.
	 */
	public void reset() {
		// The player stays allocated but idle; openVideo still releases it and makes a new one.
		if (mediaPlayer != null) {
			mediaPlayer.reset();
			currentState = 0;
			targetState = 0;
		}
	}

	public void stopPlayback() {
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
			currentState = 0;
			targetState = 0;
		}
	}

	boolean isInPlaybackState() {
		// Commands reach the player only from state 2 on.
		return mediaPlayer != null && currentState != -1 && currentState != 0 && currentState != 1;
	}

	public void start() {
		if (isInPlaybackState()) {
			mediaPlayer.start();
			currentState = 3;
		}
		// Set even when not ready, so a start asked for while preparing still counts.
		targetState = 3;
	}

	public void pausePlayback() {
		// Only a playing player is paused; the target state changes either way.
		if (isInPlaybackState() && mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
			currentState = 4;
		}
		targetState = 4;
	}

	public void resumePlayback() {
		// Unlike resume, this never reopens a released player.
		start();
	}

	/**
	 * Plays again after a suspension.
	 */
	public void resume() {
		if (surfaceHolder == null && currentState == 6) {
			// No surface: the request is kept as 7 for when one comes back.
			targetState = 7;
		} else if (mediaPlayer != null && currentState == 6) {
			// Back to prepared, so start accepts it and marks it playing.
			currentState = 2;
			start();
		} else if (mediaPlayer == null) {
			// With no player the same address is opened again.
			openVideo();
		}
	}

	/**
	 * The length of the video in ms, -1 while it is not known.
	 */
	public long getPlayPosition() {
		if (isInPlaybackState()) {
			// Cached once positive; 0 or -1 from the player is asked again on the next call.
			if (duration > 0) {
				return duration;
			}
			duration = mediaPlayer.getDuration();
			return duration;
		}
		// Outside playback the cache is cleared.
		duration = -1;
		return duration;
	}

	public long getCurrentPosition() {
		if (isInPlaybackState()) {
			return mediaPlayer.getCurrentPosition();
		}
		// 0 while no video is ready.
		return 0;
	}

	public void seekTo(long msec) {
		if (isInPlaybackState()) {
			mediaPlayer.seekTo(msec);
			seekWhenPrepared = 0;
		} else {
			// Kept for later; a newer seek replaces it.
			seekWhenPrepared = msec;
		}
	}

	public void setBufferListener(BufferListener listener) {
		this.bufferingListener = listener;
	}

	public void setPlayFailListener(PlayerFailListener listener) {
		this.errorDialogListener = listener;
	}

	public void setPlayCompleteListener(MediaPlayer.OnCompletionListener l) {
		onCompletionListener = l;
	}
}
