/*
 * Records camera video through a VideoRecorder built from the shared CameraManager instance and a
 * MySurfaceView. The startVideo button toggles recording. Starting resets the elapsed counter and
 * label and starts a VideoShootTickThread. Stopping goes through stopRecording, which the finish
 * button, go-back, back and pause also call. In each of these paths the recording flag decides
 * whether stopRecording runs.
 */
package cn.dalterex.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dalterex.R;
import cn.dalterex.camera.CameraManager;
import cn.dalterex.camera.MySurfaceView;
import cn.dalterex.camera.VideoRecorder;
import cn.dalterex.utils.DialogUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class VideoShootActivity extends Activity {

	private VideoRecorder recorder = null;
	private ImageView recordButton;
	boolean recording = false;
	/**
	 * Seconds counted in the current recording; reset to 0 on each start.
	 */
	int elapsedSeconds = 0;
	TextView timeView;
	protected Handler handler = new VideoShootTimerHandler(this);

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		setContentView(R.layout.activity_video_shoot);

		this.recordButton = (ImageView) findViewById(R.id.startVideo);
		this.timeView = (TextView) findViewById(R.id.timetxt);
		MySurfaceView surfaceView = (MySurfaceView) findViewById(R.id.cameraSurface);

		// If building the recorder throws, the error is only printed and recorder stays null.
		try {
			this.recorder = new VideoRecorder(CameraManager.getInstance(),
					surfaceView, this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean viewOnClick(View view) {
		int id = view.getId();
		// Stops any running recording, then returns RESULT_OK to the caller and finishes; this
		// branch returns false.
		if (id == R.id.happyShoot) {
			if (this.recording) {
				stopRecording();
			}
			setResult(RESULT_OK);
			finish();
			return false;
		} else if (id == R.id.startVideo) {
			if (!this.recording) {
				recording = true;
				elapsedSeconds = 0;
				this.timeView.setText("00:00");
				this.recordButton.setImageResource(R.drawable.video_stop);
				// The tick thread starts only after startRecording returns. On failure the flag is
				// cleared, the activity finishes and an error dialog is shown. collectStreamTypes
				// runs whether or not the start succeeded.
				try {
					this.recorder.startRecording(true);
					VideoShootTickThread thread = new VideoShootTickThread(this);
					thread.start();
				} catch (Exception err) {
					err.printStackTrace();
					this.recording = false;
					finish();
					DialogUtils
							.showDialog("视频拍摄出现异常", new VideoShootNoopRunnable(this));
				} finally{
					try {
						collectStreamTypes();
					}catch(Exception ex){
						ex.printStackTrace();
					}
				}
			} else {
				stopRecording();
			}
			return true;
		} else if (id == R.id.goback) {
			if (this.recording) {
				stopRecording();
			}
			finish();
			return true;
		} 
		return false;
	}

	/**
	 * Clears the flag and resets the label colour and button image before asking the recorder to
	 * stop, so the UI is reset even if stopRecording throws; that exception still propagates after
	 * collectStreamTypes runs.
	 */
	final void stopRecording() {
		this.recording = false;
		this.timeView.setTextColor(getResources().getColor(
				R.color.video_time_1_color));
		this.recordButton.setImageResource(R.drawable.video_start);
		try {
			this.recorder.stopRecording();
		} finally {
			try {
				collectStreamTypes();
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}
	}
	
	// Reads the AudioManager STREAM_* constants by reflection; the list is not used afterwards
	private static void collectStreamTypes(){
		try{
			List<Integer> collected = new ArrayList<Integer>();
			for(Field f : AudioManager.class.getFields()) {
				if(f.getName().startsWith("STREAM_") && 
				Modifier.isStatic(f.getModifiers()) && f.getType() == Integer.TYPE) {
					try {
						collected.add((Integer)f.get(null));
					} catch (IllegalArgumentException e) {
					} catch (IllegalAccessException e) {}
				}
			}
		}catch(Exception ex){}
	}

	/**
	 * The base back handling runs first, and a running recording is stopped afterwards.
	 */
	public void onBackPressed() {
		super.onBackPressed();
		if (this.recording) {
			stopRecording();
		}
	}

	/**
	 * Leaving the foreground stops an active recording.
	 */
	public void onPause() {
		super.onPause();
		if (this.recording) {
			stopRecording();
		}
	}
}
