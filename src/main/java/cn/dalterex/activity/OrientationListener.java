/*
 * Turns sensor readings into requested screen orientations while no progress view is showing. Each
 * reading becomes a rotation angle, and the angle's range picks landscape, reverse landscape,
 * portrait or reverse portrait. normalLocked blocks landscape requests until a portrait request
 * clears it. reverseLocked and the activity's landscapeLocked block portrait requests, and any
 * landscape request clears reverseLocked.
 */
package cn.dalterex.activity;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.Build;
import android.view.View;

final class OrientationListener implements SensorEventListener {
    final MPlayerActivity activity;
    private boolean normalLocked;
    private boolean reverseLocked;

    OrientationListener(MPlayerActivity mPlayerActivity) {
        this.activity = mPlayerActivity;
        this.reverseLocked = false;
        this.normalLocked = false;
    }

    public final void lockReverse() {
        this.reverseLocked = true;
    }

    public final void lockNormal() {
        this.normalLocked = true;
    }

    @Override // android.hardware.SensorEventListener
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override // android.hardware.SensorEventListener
    public final void onSensorChanged(SensorEvent event) {
        if (this.activity.progressView == null || this.activity.progressView.getVisibility() != View.VISIBLE) {
            float[] values = event.values;
            float f = -values[0];
            float f2 = -values[1];
            float f3 = -values[2];
            // rotation angle in degrees, -1 while the device lies flat
            int i = -1;
            // A reading counts as tilted only when z squared is at most four times x squared plus
            // y squared. Flatter readings keep -1, which matches no branch below and changes
            // nothing.
            if ((4.0f * ((f * f) + (f2 * f2))) >= f3 * f3) {
                // 57.29578 converts radians to degrees. For x = 9.8 and y = 0, atan2(0, -9.8) is
                // 180, so i = 90 - 180 = -90. The loops below bring that to 270, which requests
                // orientation 0.
                i = 90 - Math.round(((float) Math.atan2((double) (-f2), (double) f)) * 57.29578f);
                while (i >= 360) {
                    i -= 360;
                }
                while (i < 0) {
                    i += 360;
                }
            }
            // Exact boundary angles such as 0, 45, 135, 225 and 315 fall through every branch and
            // leave the orientation unchanged.
            if (i > 45 && i < 135) {
                if (!this.normalLocked) {
                    // Below API level 9 only plain landscape (0) exists, so reverse landscape (8)
                    // is requested only on newer systems.
                    if (Build.VERSION.SDK_INT < 9) {
                        this.activity.setRequestedOrientation(0);
                    } else {
                        this.activity.setRequestedOrientation(8);
                    }
                    this.reverseLocked = false;
                }
            } else if (i <= 135 || i >= 225) {
                if (i > 225 && i < 315) {
                    if (!this.normalLocked) {
                        this.activity.setRequestedOrientation(0);
                        this.reverseLocked = false;
                    }
                } else if (((i <= 315 || i >= 360) && (i <= 0 || i >= 45)) || this.reverseLocked || this.activity.landscapeLocked) {
                } else {
                    // Reached for angles strictly inside 315 to 360 or 0 to 45, and only when
                    // neither reverseLocked nor landscapeLocked is set.
                    this.activity.setRequestedOrientation(1);
                    this.normalLocked = false;
                }
            } else if (this.reverseLocked || this.activity.landscapeLocked) {
            } else {
                // Angles strictly between 135 and 225 ask for reverse portrait (9), or for plain
                // portrait on systems below API level 9.
                if (Build.VERSION.SDK_INT < 9) {
                    this.activity.setRequestedOrientation(1);
                } else {
                    this.activity.setRequestedOrientation(9);
                }
                this.normalLocked = false;
            }
        }
    }
}
