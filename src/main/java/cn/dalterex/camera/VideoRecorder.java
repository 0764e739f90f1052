/*
 * Records video from the shared camera with MediaRecorder. startRecording takes the single permit
 * of recordLock, stops preview and unlocks the camera to a new recorder. It then sets sources,
 * profile, size, rate, bitrate and the output file, and prepares and starts. stopRecording stops
 * and releases the recorder, reconnects and relocks the camera, and returns the permit. Calls must
 * alternate: a second start without a stop blocks on the semaphore. recordedDuration sums elapsed
 * milliseconds across start/stop pairs unless paused is set.
 */
package cn.dalterex.camera;

import android.app.Activity;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.view.SurfaceView;

import cn.dalterex.image.MediaCapture;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Semaphore;

public final class VideoRecorder {
	private MediaRecorder recorder = null;
	
	private CameraManager cameraManager = null;

	/**
	 * Every path a start wrote to. reset deletes each one that still exists and begins a new list;
	 * the constructor's call finds the list empty.
	 */
	private List<String> outputFiles = new ArrayList<String>();

	/**
	 * Epoch milliseconds of the last successful start. A stop 5 s later adds 5000 to
	 * recordedDuration; the compound assignment narrows the long to int.
	 */
	private long recordStartTime;
	
	private SurfaceView surfaceView = null;

	private boolean paused = false;

	private int recordedDuration = 0;

	private boolean recording = false;
	
	Activity activity = null;

	/**
	 * One permit, held from startRecording until stopRecording releases it. It is released only
	 * when a recorder exists, so a stop with no recorder leaves it untouched.
	 */
	private final Semaphore recordLock = new Semaphore(1);
	public VideoRecorder(CameraManager cameraManager, SurfaceView surfaceView,Activity activity) {
		this.cameraManager = cameraManager;
		this.surfaceView = surfaceView;
		this.activity	=activity;
		reset();
	}
	private void reset() {
		for (String string : outputFiles) {
			File file = new File(string);
			if (file.exists()) {
				file.delete();
			}
		}
		outputFiles = new ArrayList<String>();
		recording = false;
		recordedDuration = 0;
		paused = false;
	}

	public final void stopRecording() {
		if (!paused) {
			recordedDuration += (new Date().getTime() - recordStartTime);
			recordStartTime = 0;
		}
		recording = false;
		if (this.recorder != null) {
			try {
				// The preview display is detached before stop. A failing stop is printed, and the
				// finally block still resets, releases and nulls the recorder.
				this.recorder.setPreviewDisplay(null);
				this.recorder.stop();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					this.recorder.reset();
					this.recorder.release();
					this.recorder = null;
				} catch (Exception e) {
					e.printStackTrace();
				}
				// reconnect takes the camera back after the recorder, and lock returns it to
				// camera-only use. Both run before the permit is handed back.
				try {
					this.cameraManager.getCamera().reconnect();
				} catch (Exception e) {
				}
				this.cameraManager.getCamera().lock();
				this.recordLock.release();
			}
		}
	}
	public final void startRecording(boolean isRetry) {
		// A paused recorder returns before acquiring the permit, so nothing is held.
		if (paused) {
			return;
		}
		recordLock.acquireUninterruptibly();
		cameraManager.getCamera().stopPreview();
		recorder = new MediaRecorder();
		Camera camera = cameraManager.getCamera();
		// The camera must be unlocked before setCamera so the recorder process can use it.
		camera.unlock();
		recorder.setCamera(camera);
		if (this.cameraManager.isFrontFacing()) {
			recorder.setOrientationHint(90);
		} else {
			recorder.setOrientationHint(270);
		}
		Camera.Size videoSize = cameraManager.getPreviewSize();
		recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
		recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
		// setProfile must follow the source setters. The size, frame rate and bitrate set
		// afterwards replace the profile's values, and the size falls back to 640x480 when no
		// preview size was chosen.
		recorder.setProfile(CamcorderProfile
				.get(CamcorderProfile.QUALITY_HIGH));
		if(videoSize!=null){
			recorder.setVideoSize(videoSize.width, videoSize.height);
		}else{
			recorder.setVideoSize(640, 480);
		}
		recorder.setVideoFrameRate(20);
		recorder.setVideoEncodingBitRate(838860);
		{
			// Each start appends the prepared path to outputFiles, so reset can later delete it.
			String video_path = MediaCapture.prepareFile("0.mp4");
			recorder.setOutputFile(video_path);
			outputFiles.add(video_path);
			recorder.setPreviewDisplay(this.surfaceView.getHolder().getSurface());
			try {
				// A failed prepare calls stopRecording, which releases the recorder and the
				// permit.
				recorder.prepare();
			} catch (Exception e) {
				e.printStackTrace();
				try {
					stopRecording();
				} catch (Exception e2) {
				}
			}
			try {
				recorder.start();
				recording = true;
				recordStartTime = new Date().getTime();
			} catch (Exception e) {
				e.printStackTrace();
				try {
					// With isRetry true, a start failure stops and retries once with isRetry
					// false, so there is at most one retry.
					if (isRetry) {
						stopRecording();
						startRecording(false);
					} else {
						stopRecording();
					}
				} catch (Exception e2) {
				}
			}
		}
	}
}
