/*
 * Turns the sensor's three axis values into a screen angle and requests the matching landscape,
 * reverse landscape, portrait or reverse portrait orientation. This happens only while the
 * activity's loading view is absent or not visible. lockPortrait and lockLandscape set flags that
 * stop the sensor from requesting that kind of orientation until a branch of the other kind clears
 * them. Portrait requests are also held back while the activity's locked flag is set.
 */
package cn.dalterex.activity;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.Build;
import android.view.View;

final class MVtmPlayerOrientationListener implements SensorEventListener {
	private boolean landscapeLocked;
	private boolean portraitLocked;
	final MVtmPlayerActivity activity;

	private MVtmPlayerOrientationListener(final MVtmPlayerActivity activity) {
		super();
		this.activity = activity;
		this.portraitLocked = false;
		this.landscapeLocked = false;
	}

	MVtmPlayerOrientationListener(final MVtmPlayerActivity mVtmPlayerActivity, final byte b) {
		this(mVtmPlayerActivity);
	}

	public final void lockPortrait() {
		this.portraitLocked = true;
	}

	public final void lockLandscape() {
		this.landscapeLocked = true;
	}

	@Override
	public final void onAccuracyChanged(final Sensor sensor, final int accuracy) {
	}

	@Override
	public final void onSensorChanged(final SensorEvent sensorEvent) {
		if (this.activity.loadingView == null || this.activity.loadingView.getVisibility() != View.VISIBLE) {
			// n stays -1 when the device lies nearly flat. No range below matches -1, so the
			// orientation is left unchanged.
			int n = -1;
			final float n2 = -sensorEvent.values[0];
			final float n3 = -sensorEvent.values[1];
			final float n4 = -sensorEvent.values[2];
			// only compute a rotation angle when the device is not lying flat
			if ((n2 * n2 + n3 * n3) * 4.0f >= n4 * n4) {
				// 57.29578 converts radians to degrees, and the result is wrapped into 0–359.
				// Example: values (-9.8, 0, 0) give atan2(0, 9.8) = 0, so n = 90 and the landscape
				// branch requests 8.
				n = 90 - Math.round((float) Math.atan2(-n3, n2) * 57.29578F);
				if (n >= 360) {
					n -= 360;
				}
				if (n < 0) {
					n += 360;
				}
			}
			// The exact angles 0, 45, 135, 225 and 315 fall in no range, so they also leave the
			// orientation as it is.
			if (n > 45 && n < 135) {
				if (!this.landscapeLocked) {
					// Reverse orientations (8 and 9) exist only from API 9, so older devices get
					// plain landscape (0) or portrait (1) instead.
					if (Build.VERSION.SDK_INT < 9) {
						this.activity.setRequestedOrientation(0);
					} else {
						this.activity.setRequestedOrientation(8);
					}
					this.portraitLocked = false;
				}
			} else if (n > 135 && n < 225) {
				if (!this.portraitLocked && !this.activity.locked) {
					if (Build.VERSION.SDK_INT < 9) {
						this.activity.setRequestedOrientation(0x1);
					} else {
						this.activity.setRequestedOrientation(0x9);
					}
					this.landscapeLocked = false;
				}
			} else if (n > 225 && n < 315) {
				if (!this.landscapeLocked) {
					this.activity.setRequestedOrientation(0);
					this.portraitLocked = false;
				}
			} else if ((n > 315 && n < 360 || n > 0 && n < 45) && !this.portraitLocked && !this.activity.locked) {
				this.activity.setRequestedOrientation(0x1);
				this.landscapeLocked = false;
			}
		}
	}
}
