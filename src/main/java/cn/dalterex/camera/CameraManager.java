/*
 * Holds one shared android.hardware.Camera, created lazily through getInstance. openCamera picks
 * the camera whose facing matches the stored facing and chooses a preview size, keeping it in
 * previewSize. It then binds the camera to a SurfaceHolder in portrait orientation and applies the
 * parameters. openCamera never starts the preview; restartPreview does that. restartPreview and
 * release act on the same instance and return at once while it is null. VideoRecorder reads
 * previewSize through getPreviewSize to size its output.
 */
package cn.dalterex.camera;

import android.hardware.Camera;
import android.os.Build;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.List;

public final class CameraManager {

	private static CameraManager instance=null;

	private Camera camera = null;

	private Camera.Size previewSize = null;

	/**
	 * Compared with CameraInfo.facing when opening; it is only assigned here, so the back camera
	 * is always the one searched for.
	 */
	private int cameraFacing = Camera.CameraInfo.CAMERA_FACING_BACK;

	public static CameraManager getInstance() {
		if(instance==null){
			instance=new CameraManager();
		}
		return instance;
	}

	public final void openCamera(final SurfaceHolder holder) {
				// Camera.open(int) and per-index CameraInfo need API 9. If no index matches the
				// facing, nothing is opened, and the null check below ends the method for a first
				// open.
				if (Build.VERSION.SDK_INT >= 9) {
					int cameraCount = 0;
					Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
					cameraCount = Camera.getNumberOfCameras();

					for (int camIdx = 0; camIdx < cameraCount; camIdx++) {
						Camera.getCameraInfo(camIdx, cameraInfo);
						if (cameraInfo.facing == cameraFacing) {
							camera = Camera.open(camIdx);
							break;
						}
					}
				} else {
					camera = Camera.open();
				}
				if (camera == null) {
					return;
				}

				int pictureWidth = 640;
				int pictureHeight = 480;

				Camera.Parameters p = camera.getParameters();

				// The continuous video focus mode is set only when the device lists it, so an
				// unlisted mode never reaches setParameters.
				if (p.getSupportedFocusModes().contains(
						Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
					p.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
				}

				// Prefer the first preview size up to 800 px wide, else the last wider one
				List<Camera.Size> list = p.getSupportedPreviewSizes();
				if (list != null) {
					for(Camera.Size size:list){
						if(size.width>0&&size.width<=800){
							pictureWidth = size.width;
							previewSize = size;
							break;
						}
						
					}

					// Example: sizes [1920x1080, 1280x720, 640x480] give 640x480, the first one up
					// to 800 wide. Sizes [1920x1080, 1280x720] skip the first loop, and the
					// reverse scan picks 1280x720. A null list or no match keeps 640x480.
					if (previewSize != null) {
						pictureWidth = previewSize.width;
						pictureHeight = previewSize.height;
					} else {
						for (int i = list.size() - 1; i >= 0; i--) {
							Camera.Size s = list.get(i);
							if (s.width > 800) {
								previewSize = s;
								break;
							}
						}

						if (previewSize != null) {
							pictureWidth = previewSize.width;
							pictureHeight = previewSize.height;
						} else {
							pictureWidth = 640;
							pictureHeight = 480;
						}
					}
				}
				
				try {
					// If binding the surface fails, the camera is released and nulled, so later
					// restartPreview and release calls do nothing.
					camera.setDisplayOrientation(90);
					camera.setPreviewDisplay(holder);
				} catch (IOException e) {
					camera.release();
					camera = null;
					return;
				}

				// If the size is rejected, it retries with freshly read parameters that carry only
				// previewSize, which drops the focus-mode change made above.
				try {
					p.setPreviewSize(pictureWidth, pictureHeight);
					camera.setParameters(p);
				} catch (Exception e) {
					e.printStackTrace();
					if (previewSize != null) {
						Camera.Parameters fallback = camera.getParameters();
						fallback.setPreviewSize(previewSize.width, previewSize.height);
						try {
							camera.setParameters(fallback);
						} catch (Exception e2) {
							e2.printStackTrace();
						}
					}
				}
	}

	public final Camera.Size getPreviewSize() {
		return this.previewSize;
	}

	/**
	 * stopPreview comes before release, and nulling the field makes a second release a no-op.
	 */
	public final void release() {
		if (camera == null) {
			return;
		}
		camera.stopPreview();
		camera.release();
		camera = null;
	}

	public final void restartPreview() {
		if (camera == null) {
			return;
		}
		camera.stopPreview();
		camera.startPreview();
	}

	public final boolean isFrontFacing() {
		return cameraFacing == 0;
	}

	public final Camera getCamera() {
		return camera;
	}
}
