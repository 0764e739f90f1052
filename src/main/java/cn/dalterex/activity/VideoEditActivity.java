/*
 * Plays the video named by the "url" extra and lets the user pick a start and end second to cut
 * from it. onCreate checks the extra, reads the length with EncodeTools.getInfo and adds a
 * RangeSlider over 0..duration. The player is built only once the surface exists, in
 * surfaceCreated, and is released in surfaceDestroyed or finish. The playing flag is shared by
 * startPlayback, the play button and both cut buttons. Each cut button reads the range back from
 * the start and end text views and hands it to a background thread.
 */
package cn.dalterex.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.dalterex.R;
import cn.dalterex.image.MediaCapture;
import cn.dalterex.utils.AppNavigator;
import cn.dalterex.utils.DialogUtils;
import cn.dalterex.utils.TouchEffectHelper;
import cn.dalterex.widget.RangeSlider;

import com.media.tools.EncodeTools;
import com.media.tools.FileInfo;

public class VideoEditActivity extends Activity implements SurfaceHolder.Callback {

	TextView startTimeView;
	TextView endTimeView;
	private MediaPlayer player;
	Button playButton;
	protected Handler handler = new VideoEditHandler(this);
	String url = null;
	/**
	 * True while the player is started; startPlayback sets the data source only when it is false,
	 * and the click handlers flip it on each pause or resume.
	 */
	boolean playing = false;
	/**
	 * Video length in whole seconds from FileInfo; it is the slider's upper bound and the value
	 * that means "whole video" in the cut check.
	 */
	private int duration;
	private SurfaceView surfaceView;
	private SurfaceHolder holder;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent it = getIntent();
		// Without an intent or a non-blank url there is nothing to play, so the activity ends
		// before any layout is set.
		if (it == null) {
			finish();
			return;
		}
		url = it.getStringExtra("url");
		if (url == null || url.trim().length() == 0) {
			finish();
			return;
		}
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		setContentView(R.layout.activity_video_cut);

		surfaceView = (SurfaceView) this.findViewById(R.id.surface_window);
		holder = surfaceView.getHolder();
		holder.addCallback(this);

		// Any Exception or Error from the push-buffer type call is ignored and setup continues.
		try {
			holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		} catch (Exception e) {
		} catch (Error e1) {
		}

		playButton = (Button) findViewById(R.id.playbutton);
		TouchEffectHelper.applyTouchEffect(playButton);
		startTimeView = (TextView)findViewById(R.id.starttime); 
		endTimeView = (TextView)findViewById(R.id.endtime); 
		
		FileInfo info = null;
		// If reading the file info throws anything or returns null, the activity finishes;
		// AppNavigator.trackActivity is reached only with valid info.
		try {
			info = EncodeTools.getInfo(url);
		} catch (Exception e) {
			finish();
			return;
		} catch (Error e) {
			finish();
			return;
		}
		if (info == null) {
			finish();
			return;
		} 
		AppNavigator.trackActivity(this);
		
		// The duration is in whole seconds, e.g. 125 becomes minute 2 and second 5, shown as
		// "2:05".
		duration = (int) info.getDuration();
		int minute = duration / 60;
		int second = duration % 60;
		if (minute > 0) {
			endTimeView.setText(minute + ":" + String.format("%02d", second));
		} else {
			endTimeView.setText("0:" + String.format("%02d", second));
		}

		// The slider spans 0 to duration seconds and reports changes to the VideoTimeCallback
		// listener; the cut handlers later read the chosen range from startTimeView and
		// endTimeView, not from the slider.
		RangeSlider<Integer> callback = new RangeSlider<Integer>(0, duration,
				this);
		callback.setOnRangeChangedListener(new VideoTimeCallback(this));
		// Resets the shared static MediaCapture.savedPath for each edit session; the same reset
		// happens on a new intent, on back and on go-back.
		MediaCapture.savedPath = null;
		((ViewGroup) this.findViewById(R.id.root_layout)).addView(callback);
	}

	@Override
	public void onResume() {
		super.onResume();
		AppNavigator.trackActivity(this);
	}
	
	@Override
	public void onNewIntent(Intent intent){
		MediaCapture.savedPath = null;
		super.onNewIntent(intent);
	}
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// A new player is made for each created surface and bound to the activity's holder, and
		// playback starts at once; VideoEditCompletionListener receives the end-of-playback event.
		player = new MediaPlayer();
		player.setAudioStreamType(AudioManager.STREAM_MUSIC);
		player.setDisplay(this.holder);
		player.setOnCompletionListener(new VideoEditCompletionListener(this));
		startPlayback();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// The player is tied to this surface; surfaceCreated builds a new one when it returns.
		if (player != null) {
			player.release();
			player = null;
		}
		playing = false;
	}

	@Override
	public void finish() {
		// Stops the player if it is playing, then releases it; any Exception or Error here is
		// swallowed so super.finish still runs.
		try {
			if (player != null) {
				if (player.isPlaying()) {
					player.stop();
				}
			}
			player.release();
		} catch (Error e) {
		} catch (Exception e) {
		}
		super.finish();
	}

	@Override
	public void onBackPressed() {
		MediaCapture.savedPath = null;
		super.onBackPressed();
	}

	/**
	 * Sets the data source and prepares synchronously, then starts; a prepare failure is only
	 * printed, while a start failure finishes the activity. The playing guard keeps a second call
	 * on the same player from setting the source again.
	 */
	void startPlayback() {
		if (!playing) {
			try {
				player.setDataSource(url);
				player.prepare();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			try {
				player.start();
			} catch (Exception e) {
				finish();
			}
			playing = true;
		}
	}

	public void onPause() {
		super.onPause();
	}

	/**
	 * Returns true for the four handled view ids and false for any other view.
	 */
	public boolean viewOnClick(View v) {
		int viewId = v.getId();
		if (viewId == R.id.playbutton) {
			// Nothing happens until surfaceCreated has built the player; pausing shows the start
			// drawable and resuming shows the other one.
			if (player != null) {
				if (playing) {
					playing = false;
					playButton.setBackgroundResource(R.drawable.video_start);
					player.pause();
				} else {
					// The paused player is resumed.
					playing = true;
					playButton.setBackgroundResource(R.drawable.video_zanting);
					player.start();
				}
			}
			return true;
		} else if (viewId == R.id.goback) {
			MediaCapture.savedPath = null;
			finish();
			return true;
		} else if (viewId == R.id.cutbutton) {
			// Any running playback is paused and the play button image is reset before the cut
			// begins.
			if (playing) {
				playing = false;
				playButton.setBackgroundResource(R.drawable.video_start);
				player.pause();
			}
			// "m:ss" texts are read as digits, then split into minutes and seconds
			String startTimeStr = startTimeView.getText().toString();
			String endTimeStr = endTimeView.getText().toString();
			int startReg = Integer.parseInt(startTimeStr
					.replace(":", ""));
			int endReg = Integer
					.parseInt(endTimeStr.replace(":", ""));
			// The packed number is split by 100, e.g. 105 gives 1*60+5 = 65 seconds; the seconds
			// field is shown with two digits.
			int startTime = (startReg / 100) * 60 + startReg % 100;
			// For example, an end label of "2:05" reads as 205, which gives 2*60+5 = 125 seconds;
			// for a 125-second file that equals duration.
			int endTime = (endReg / 100) * 60 + endReg % 100;
			// The whole video selected: nothing to cut.
			if (startTime == 0 && endTime == duration) {
				finish();
				return true;
			}
			// The progress dialog stays up while VideoCutThread, given this activity and the two
			// second values, runs off the UI thread.
			DialogUtils.showProgressDialog(false, "正在剪切...");
			VideoCutThread cut = new VideoCutThread(this, startTime,
					endTime);
			cut.start();
			return true;
		} else if (viewId == R.id.descutbutton) {
			if (playing) {
				playing = false;
				playButton.setBackgroundResource(R.drawable.video_start);
				player.pause();
			}
			String startTimeStr = startTimeView.getText().toString();
			String endTimeStr = endTimeView.getText().toString();
			int startReg = Integer.parseInt(startTimeStr
					.replace(":", ""));
			int endReg = Integer
					.parseInt(endTimeStr.replace(":", ""));
			int startTime = (startReg / 100) * 60 + startReg % 100;
			int endTime = (endReg / 100) * 60 + endReg % 100;
			if (startTime == 0 && endTime == duration) {
				finish();
				return true;
			}
			DialogUtils.showProgressDialog(false, "正在剪切...");
			VideoCutCachedThread cutcached = new VideoCutCachedThread(
					this, startTime, endTime);
			cutcached.start();
			return true;
		} 
		
		return false;
	}

}
