/*
 * SurfaceView that ties the shared CameraManager to its own surface. The camera opens when the
 * surface is created, preview restarts on each surface change, and the camera is released when the
 * surface is destroyed. Every constructor registers the view as its holder's callback, so the same
 * flow runs however it is inflated.
 */
package cn.dalterex.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class MySurfaceView extends SurfaceView implements
		SurfaceHolder.Callback {

	public MySurfaceView(Context context) {
		super(context);
		registerCallback();
	}

	public MySurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		registerCallback();
	}

	public MySurfaceView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		registerCallback();
	}

	private void registerCallback() {
		SurfaceHolder holder = getHolder();
		holder.addCallback(this);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		CameraManager manager = CameraManager.getInstance();
		manager.openCamera(holder);
	}

	/**
	 * The first preview start happens here, because openCamera binds the display without starting
	 * preview.
	 */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		CameraManager manager = CameraManager.getInstance();
		manager.restartPreview();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		CameraManager manager = CameraManager.getInstance();
		manager.release();
	}

}
