/*
 * Plays one video or stream at a time through a Vitamio MediaPlayer drawn on this surface view.
 * setVideoURI stores the address and calls openVideo, which builds a new player, attaches the
 * eight listener objects made at construction and starts asynchronous preparation; it does nothing
 * until both the address and mSurfaceHolder are set. start, pause and seekTo act on the player
 * only in a playback state. Otherwise they record what the caller wants in mTargetState or
 * mSeekWhenPrepared. onMeasure and setVideoLayout size the view from the video's width, height and
 * aspect ratio.
 */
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

import io.vov.vitamio.MediaPlayer;

/**
 * Plays a video or stream with the Vitamio player on this surface. The buffering percent is
 * reported to the {@link BufferListener} while playing; a failure the caller does not handle shows
 * a dialog whose button goes to the {@link PlayerFailListener}.
 * States: -1 error, 0 idle, 1 preparing, 2 prepared, 3 playing, 4 paused, 5 completed,
 * 6 suspended, 7 resume asked.
 */
public class IVideoView extends SurfaceView {
	/**
	 * Values for the layout argument of setVideoLayout; mVideoLayout keeps the last one used,
	 * scale by default.
	 */
	public static final int VIDEO_LAYOUT_ORIGIN = 0;
	public static final int VIDEO_LAYOUT_SCALE = 1;
	public static final int VIDEO_LAYOUT_STRETCH = 2;
	public static final int VIDEO_LAYOUT_ZOOM = 3;

	Context mContext;
	private Uri mUri;
	private long mDuration;
	SurfaceHolder mSurfaceHolder = null;
	int mSurfaceWidth;
	int mSurfaceHeight;
	MediaPlayer mMediaPlayer = null;
	/**
	 * mCurrentState is what the player is in; mTargetState is what the caller last asked for (3
	 * after start, 4 after pause), even when the player could not act yet.
	 */
	int mCurrentState = 0;
	int mTargetState = 0;
	int mVideoWidth;
	int mVideoHeight;
	float mVideoAspectRatio;
	int mVideoLayout = VIDEO_LAYOUT_SCALE;
	float mAspectRatio = 0;
	/**
	 * A seek asked for while no player could take it; seekTo sets it and setVideoURI clears it.
	 */
	long mSeekWhenPrepared;
	int mCurrentBufferPercentage;
	private boolean mIsFullScreen;
	BufferListener listener;
	PlayerFailListener mPlayerErrorListener;
	MediaPlayer.OnCompletionListener mOnCompletionListener;
	MediaPlayer.OnPreparedListener mOnPreparedListener;
	MediaPlayer.OnErrorListener mOnErrorListener;
	MediaPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener;
	MediaPlayer.OnInfoListener mOnInfoListener;
	MediaPlayer.OnSeekCompleteListener mOnSeekCompleteListener;
	MediaPlayer.OnSubtitleUpdateListener mOnSubtitleUpdateListener;

	/**
	 * Created once per view and attached to every new player in openVideo, so reopening a video
	 * keeps the same handlers.
	 */
	private final MediaPlayer.OnPreparedListener mPreparedListener = new PreparedListener(this);
	private final MediaPlayer.OnVideoSizeChangedListener mSizeChangedListener = new VideoSizeListener(this);
	private final MediaPlayer.OnCompletionListener mCompletionListener = new CompletionListener(this);
	private final MediaPlayer.OnErrorListener mErrorListener = new ErrorListener(this);
	private final MediaPlayer.OnBufferingUpdateListener mBufferingUpdateListener = new BufferingListener(this);
	private final MediaPlayer.OnInfoListener mInfoListener = new InfoListener(this);
	private final MediaPlayer.OnSeekCompleteListener mSeekCompleteListener = new SeekCompleteListener(this);
	private final MediaPlayer.OnSubtitleUpdateListener mSubtitleUpdateListener = new SubtitleListener(this);

	public IVideoView(Context context) {
		super(context);
		initVideoView(context);
	}

	public IVideoView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public IVideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initVideoView(context);
	}

	private void initVideoView(Context context) {
		mContext = context;
		mVideoWidth = 0;
		mVideoHeight = 0;
		getHolder().addCallback(new VideoSurfaceCallback(this));
		setFocusable(true);
		setFocusableInTouchMode(true);
		requestFocus();
		mCurrentState = 0;
		mTargetState = 0;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Starts from the video size if the spec allows it, else the size the parent imposes.
		int width = getDefaultSize(mVideoWidth, widthMeasureSpec);
		int height = getDefaultSize(mVideoHeight, heightMeasureSpec);
		// Out of full screen the picture keeps the video's proportions within the space given.
		if (!mIsFullScreen && mVideoWidth > 0 && mVideoHeight > 0) {
			// Example: video 1280x720 in a 1000x1000 space; 1280*1000 > 1000*720, so the height
			// shrinks to 1000*720/1280 = 562 and the width stays 1000.
			if (mVideoWidth * height > width * mVideoHeight) {
				height = width * mVideoHeight / mVideoWidth;
			} else if (mVideoWidth * height < width * mVideoHeight) {
				width = height * mVideoWidth / mVideoHeight;
			}
		}
		setMeasuredDimension(width, height);
	}

	/**
	 * True fills the space given; false keeps the video's proportions.
	 */
	public void setIsFullScreen(boolean fullScreen) {
		mIsFullScreen = fullScreen;
		requestLayout();
	}

	/**
	 * Sizes the view for the video: 0 original size, 1 scaled to fit, 2 stretched to the screen,
	 * 3 zoomed to fill; aspectRatio 0 uses the video's own.
	 */
	public void setVideoLayout(int layout, float aspectRatio) {
		// Without layout params only the surface buffer size and the stored mode change.
		ViewGroup.LayoutParams lp = getLayoutParams();
		DisplayMetrics disp = mContext.getResources().getDisplayMetrics();
		int windowWidth = disp.widthPixels;
		int windowHeight = disp.heightPixels;
		float windowRatio = windowWidth / (float) windowHeight;
		// A ratio of 0.01 or less means use the video's own: mVideoAspectRatio, or width/height
		// when that is unset too.
		float videoRatio = aspectRatio <= 0.01f ? mVideoAspectRatio : aspectRatio;
		if (videoRatio <= 0.01f && mVideoHeight > 0) {
			videoRatio = mVideoWidth / (float) mVideoHeight;
		}
		mSurfaceHeight = mVideoHeight;
		mSurfaceWidth = mVideoWidth;
		if (lp != null && videoRatio > 0.01f) {
			// Original size applies only when the video is smaller than the screen in both
			// directions; a bigger video falls to the scaling branch below. The width is computed
			// from height and ratio, so a given aspectRatio reshapes it.
			if (layout == VIDEO_LAYOUT_ORIGIN && mSurfaceWidth < windowWidth && mSurfaceHeight < windowHeight) {
				lp.width = (int) (mSurfaceHeight * videoRatio);
				lp.height = mSurfaceHeight;
			} else if (layout == VIDEO_LAYOUT_ZOOM) {
				// Zoom covers the screen and lets one side overflow: a 1080x1920 screen (ratio
				// 0.5625) with a 16:9 video gives 3413x1920.
				lp.width = windowRatio > videoRatio ? windowWidth : (int) (videoRatio * windowHeight);
				lp.height = windowRatio < videoRatio ? windowHeight : (int) (windowWidth / videoRatio);
			} else {
				boolean full = layout == VIDEO_LAYOUT_STRETCH;
				// Stretch takes the whole screen; scale fits inside it. The same 1080x1920 screen
				// and 16:9 video gives 1080x607.
				lp.width = (full || windowRatio < videoRatio) ? windowWidth : (int) (videoRatio * windowHeight);
				lp.height = (full || windowRatio > videoRatio) ? windowHeight : (int) (windowWidth / videoRatio);
			}
			setLayoutParams(lp);
		}
		// The surface buffer keeps the video's pixel size while the layout params above decide how
		// large it is drawn.
		getHolder().setFixedSize(mSurfaceWidth, mSurfaceHeight);
		mVideoLayout = layout;
		mAspectRatio = aspectRatio;
	}

	public void setVideoURI(Uri uri) {
		mUri = uri;
		// A pending seek from an earlier video must not carry over.
		mSeekWhenPrepared = 0;
		openVideo();
		requestLayout();
		invalidate();
	}

	/**
	 * Opens the video once both the address and the surface are there.
	 */
	void openVideo() {
		// The surface may come after the address or the other way round, so whichever arrives
		// second has to call this again.
		if (mUri == null || mSurfaceHolder == null) {
			return;
		}
		// Asks the music player to pause, so that the two do not play together.
		Intent i = new Intent("com.android.music.musicservicecommand");
		i.putExtra("command", "pause");
		mContext.sendBroadcast(i);
		// False keeps mTargetState, so a start asked for before the new player was ready still
		// stands.
		release(false);
		try {
			// -1 makes getDuration ask the new player instead of returning the old video's length.
			mDuration = -1;
			mCurrentBufferPercentage = 0;
			mMediaPlayer = new MediaPlayer(mContext);
			mMediaPlayer.setOnPreparedListener(mPreparedListener);
			mMediaPlayer.setOnVideoSizeChangedListener(mSizeChangedListener);
			mMediaPlayer.setOnCompletionListener(mCompletionListener);
			mMediaPlayer.setOnErrorListener(mErrorListener);
			mMediaPlayer.setOnBufferingUpdateListener(mBufferingUpdateListener);
			mMediaPlayer.setOnInfoListener(mInfoListener);
			mMediaPlayer.setOnSeekCompleteListener(mSeekCompleteListener);
			mMediaPlayer.setOnSubtitleUpdateListener(mSubtitleUpdateListener);
			mMediaPlayer.setDataSource(mContext, mUri);
			mMediaPlayer.setDisplay(mSurfaceHolder);
			mMediaPlayer.setScreenOnWhilePlaying(true);
			// Preparation runs in the background and the prepared listener is called later; until
			// then the state stays 1 and isInPlaybackState is false.
			mMediaPlayer.prepareAsync();
			mCurrentState = 1;
		} catch (Exception ex) {
			// mMediaPlayer may still be null here if the constructor threw; the same error
			// listener the player would call gets the failure.
			mCurrentState = -1;
			mTargetState = -1;
			mErrorListener.onError(mMediaPlayer, 1, 0);
		}
	}

	/**
	 * Lets the player go; with clearTargetState also forgets that it should play.
	 */
	void release(boolean clearTargetState) {
		if (mMediaPlayer != null) {
			// reset before release returns the player to idle first; the field is nulled so later
			// calls see no player.
			mMediaPlayer.reset();
			mMediaPlayer.release();
			mMediaPlayer = null;
			mCurrentState = 0;
			if (clearTargetState) {
				mTargetState = 0;
			}
		}
	}

	public void stopPlayback() {
		// Unlike release(false), this also forgets the wanted state, so a later surface or resume
		// will not restart playback by itself.
		if (mMediaPlayer != null) {
			mMediaPlayer.stop();
			mMediaPlayer.release();
			mMediaPlayer = null;
			mCurrentState = 0;
			mTargetState = 0;
		}
	}

	boolean isInPlaybackState() {
		// States 2 to 7 count as playback states; error (-1), idle (0) and preparing (1) do not.
		return mMediaPlayer != null && mCurrentState != -1 && mCurrentState != 0 && mCurrentState != 1;
	}

	public void start() {
		// When the player is not ready, only the wish to play is recorded.
		if (isInPlaybackState()) {
			mMediaPlayer.start();
			mCurrentState = 3;
		}
		mTargetState = 3;
	}

	public void pause() {
		// Pausing a player that is prepared but not playing leaves its state as it was and only
		// records the wish to pause.
		if (isInPlaybackState() && mMediaPlayer.isPlaying()) {
			mMediaPlayer.pause();
			mCurrentState = 4;
		}
		mTargetState = 4;
	}

	/**
	 * Plays again after a suspension.
	 */
	public void resume() {
		// Suspended without a surface: mark that a resume is wanted. Suspended with a player:
		// state 2 lets start play at once. No player at all: open the video again. Any other case
		// does nothing.
		if (mSurfaceHolder == null && mCurrentState == 6) {
			mTargetState = 7;
		} else if (mMediaPlayer != null && mCurrentState == 6) {
			mCurrentState = 2;
			start();
		} else if (mMediaPlayer == null) {
			openVideo();
		}
	}

	public long getDuration() {
		if (isInPlaybackState()) {
			// The first positive duration is cached until openVideo resets it; a value of 0 or
			// less is asked again on the next call.
			if (mDuration > 0) {
				return mDuration;
			}
			mDuration = mMediaPlayer.getDuration();
			return mDuration;
		}
		// Outside a playback state the result is always -1 and the cache is cleared.
		mDuration = -1;
		return mDuration;
	}

	public long getCurrentPosition() {
		if (isInPlaybackState()) {
			return mMediaPlayer.getCurrentPosition();
		}
		// 0 stands for "no position" while there is no player or it is still preparing.
		return 0;
	}

	public void seekTo(long msec) {
		if (isInPlaybackState()) {
			mMediaPlayer.seekTo(msec);
			mSeekWhenPrepared = 0;
		} else {
			// Kept for later; a second call before preparation overwrites the first.
			mSeekWhenPrepared = msec;
		}
	}

	public int getVideoHeight() {
		return mVideoHeight;
	}

	public void setListener(BufferListener listener) {
		this.listener = listener;
	}

	public void setPlayerFailListener(PlayerFailListener listener) {
		this.mPlayerErrorListener = listener;
	}

	public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
		mOnPreparedListener = l;
	}

	public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
		mOnCompletionListener = l;
	}
}
