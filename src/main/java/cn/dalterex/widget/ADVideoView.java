/*
 * Plays one video from a URI on this SurfaceView through a MediaPlayer, and sizes the view as a
 * banner, as full screen or from the video's own size. setVideoPath parses the path and passes it
 * to setVideoURI, which stores the URI and calls openVideo. openVideo does nothing until both mUri
 * and mSurfaceHolder are non-null, so it has to be called again once the holder is set.
 * Preparation is asynchronous: start, getCurrentPosition and isPlaying reach the player only while
 * mIsPrepared is true, and otherwise record a request or return 0 or false. The client listeners
 * given to the setters are only stored here.
 */
package cn.dalterex.widget;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import cn.dalterex.utils.AppNavigator;

import java.io.IOException;

/**
 * 广告视频播放处理
 * 
 *
 */
public class ADVideoView extends SurfaceView
{
	String mTag = "VideoView";
	Context mContext;
	// settable by the client
    private Uri             mUri;

    /**
     * Reset to -1 by openVideo each time a new player is created.
     */
    private int mDuration;
    
    // mSurfaceHolder
    SurfaceHolder 		mSurfaceHolder = null;
    
    // All the stuff we need for playing and showing a video
    int mVideoWidth;
    int mVideoHeight;
    int mSurfaceWidth;
    int mSurfaceHeight;
    MediaPlayer mMediaPlayer   = null;
    
    // pending state variables	
    int 	mSeekPosition;
    /**
     * Set by start() when there is no prepared player, and cleared when start() reaches the player
     * and by setVideoURI.
     */
    boolean mPauseRequested;
    
    // callbacks from media player
    boolean mIsPrepared;
    MediaPlayer.OnPreparedListener 		mOnPreparedListener;	
    MediaPlayer.OnCompletionListener	mOnCompletionListener;	
    MediaPlayer.OnErrorListener			mOnErrorListener;
    int mBufferPercentage;

    private boolean mFullScreen = false;
    private boolean mShowBanner = true;
    /**
     * 0 means no size is cached yet; onMeasure fills these once the measured height is positive
     * and reuses them afterwards.
     */
    private int     mMeasuredWidth = 0;
    private int     mMeasuredHeight = 0;
    
    /**
     * Built with this view and attached to each new player in openVideo.
     */
    MediaPlayer.OnPreparedListener mPreparedListener = new ADVideoPreparedListener(this);

    private MediaPlayer.OnCompletionListener mCompletionListener = new ADVideoViewCompletionListener(this);
    
    private MediaPlayer.OnErrorListener mErrorListener = new VideoErrorListener(this);
    private MediaPlayer.OnBufferingUpdateListener mBufferingListener = new VideoBufferingListener(this);
    
    SurfaceHolder.Callback mSurfaceCallback = new SurfaceCallback(this);

	public ADVideoView(Context context) 
	{
		super(context);
		
        mContext = context;		
		initVideoView();
	}

	public ADVideoView(Context context, AttributeSet attrs) 
	{
		this(context, attrs, 0);

        mContext = context;
		initVideoView();
	}
	
	public ADVideoView(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);

        mContext = context;

		initVideoView();
	}
	
	private void initVideoView()
	{
		mVideoWidth  = 0;
		mVideoHeight = 0;
		
		// The callback is registered before any surface exists, so it is told when the surface is
		// created.
		getHolder().addCallback(mSurfaceCallback);
		// PUSH_BUFFERS was required for video output on older platform releases and is ignored on
		// newer ones.
		getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		setFocusable(true);
		setFocusableInTouchMode(true);
		requestFocus();
	}
	
	/**
	 * 播放视频，需要在surfaceHolder被创建后开始播放
	 */
	final void openVideo()
	{
		// If either value is missing, the method returns without touching an existing player.
		if (mUri == null || mSurfaceHolder == null)		// not ready for playback just yet, will try again later
		{
			return;
		}
		
	    // Tell the music playback service to pause
	    Intent i = new Intent("com.android.music.musicservicecommand");
	    i.putExtra("command", "pause");
	    mContext.sendBroadcast(i);
	    
	    // Any previous player is reset and released first, so at most one MediaPlayer is held at a
	    // time.
	    if (mMediaPlayer != null) 
	    {
	    	mMediaPlayer.reset();
	    	mMediaPlayer.release();
	    	mMediaPlayer = null;
	    }
	    
	    try 
	    {
			mMediaPlayer = new MediaPlayer();
			mMediaPlayer.setOnPreparedListener(mPreparedListener);
			
			// Cleared before preparation starts, so start, getCurrentPosition and isPlaying use
			// their fallbacks until the player is marked prepared.
			mIsPrepared = false;
	 		Log.v(mTag, "reset duration to -1 in openVideo");
			mDuration = -1;
	
			mMediaPlayer.setOnCompletionListener(mCompletionListener);
			mMediaPlayer.setOnErrorListener(mErrorListener);                   
			mMediaPlayer.setOnBufferingUpdateListener(mBufferingListener);       
			mBufferPercentage = 0;
			// The data source and display must be set before prepareAsync; the display ties video
			// output to the current surface holder.
			mMediaPlayer.setDataSource(mContext, mUri);
			mMediaPlayer.setDisplay(mSurfaceHolder);
			mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mMediaPlayer.setScreenOnWhilePlaying(true);
	        mMediaPlayer.prepareAsync();
	    } 
	    catch(IOException ex) 
	    {
	        // Only these two exceptions are caught; the new, unprepared player remains in
	        // mMediaPlayer, and other exceptions reach the caller.
	        Log.w(mTag, "Unable to open content: " + mUri, ex);
	        return;
	    } 
	    catch (IllegalArgumentException ex) 
	    {
	        Log.w(mTag, "Unable to open content: " + mUri, ex);
	        return;
	    }
	}
	
	
	public final void stopPlayback() 
	{
		if (mMediaPlayer != null) 
		{
			mMediaPlayer.stop();
			mMediaPlayer.release();
			mMediaPlayer = null;
	        // The holder is dropped together with the player, so a later openVideo returns early
	        // until the holder is set again; with no player, nothing changes.
	        mSurfaceHolder = null;
		}
	}
	
	public final void setOnCompletionListener(MediaPlayer.OnCompletionListener l) 
	{
	    mOnCompletionListener = l;
	}

	public final void setOnErrorListener(MediaPlayer.OnErrorListener l) 
	{
	    mOnErrorListener = l;
	}

	public final void setOnPreparedListener(MediaPlayer.OnPreparedListener l) 
	{
	    mOnPreparedListener = l;
	}

	public final void setVideoPath(String path) 
	{
		// parse and set Uri
		Uri uri = Uri.parse(path);
		setVideoURI(uri);
	}

	private void setVideoURI(Uri uri) 
	{
		mUri = uri;
		
	    // not ready for seek just yet
	    mPauseRequested = false;
	    // Pending start and seek state belongs to the previous URI, so it is cleared before the
	    // new one is opened.
	    mSeekPosition = 0;
	    
	    openVideo();
	    // Triggers a new measure pass, but onMeasure keeps its cached size once one is stored.
	    requestLayout();
	    invalidate();
	}
	
	public final void setShowBanner(boolean _show)
	{
		mShowBanner =_show;
	}

	public final void start() 
	{
	    if (mMediaPlayer != null && mIsPrepared) 
	    {
	    	mMediaPlayer.start();
    		mPauseRequested = false;
	    }
	    else 
	    {
	    	// Without a prepared player, the request is only recorded in mPauseRequested and
	    	// nothing is started here.
	    	mPauseRequested = true;
	    }
	}
	
	public final int getCurrentPosition()
	{
	    if (mMediaPlayer != null && mIsPrepared) 
	    {
	    	return mMediaPlayer.getCurrentPosition();	// valid value only if mIsPrepared == TRUE
	    }
	    else 
	    {
			return 0;
	    }    	
	}
	
	public final boolean isPlaying()
	{
	    if (mMediaPlayer != null && mIsPrepared) 
	    {
	    	return mMediaPlayer.isPlaying ();
	    }
	    else
	    {
	    	return false;
	    }
	}

	@Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) 
    {
		// Read as [width, height].
		int[] screenSize = AppNavigator.getScreenSize();
		
		// The banner case wins over full screen, and both ignore the specs and the video size; if
		// dpToPx gives 480 for 240 dp, the view is screen-wide and 540 px tall.
		if(mShowBanner)
		{
			int iHeight = AppNavigator.dpToPx(getContext(), 240.0F) + 60;
			setMeasuredDimension(screenSize[0], iHeight);
		}
		else if(mFullScreen)
		{
			setMeasuredDimension(screenSize[0], screenSize[1]);
		}
		else if(mMeasuredWidth == 0)
		{
	        // getDefaultSize gives the video dimension for an UNSPECIFIED spec and the spec size
	        // otherwise; for example, 720x405 on a 1280 px tall screen becomes 2275x1280 after
	        // integer division.
	        int width = getDefaultSize(mVideoWidth, widthMeasureSpec);
			int height = getDefaultSize(mVideoHeight, heightMeasureSpec);
			// Scale up to at least the screen height.
			if(height > 0 && height < screenSize[1])
			{
				// Keeps the aspect ratio while stretching to screen height; skipped while the
				// measured height is still 0.
				width = width * screenSize[1] / height;
				height = screenSize[1];
			}
			
			// Cached once the height is known so later passes reuse this size instead of recomputing it.
			mMeasuredWidth = height > 0 ? width : 0;
			mMeasuredHeight = height;
			
			setMeasuredDimension(width, height);
		}
		else
		{
			// The cached size is reused whatever the video size or specs are later.
			setMeasuredDimension(mMeasuredWidth, mMeasuredHeight);
		}
    }
}
