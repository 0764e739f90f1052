/*
 * Keeps the native player bound to the activity's surface. It attaches the player with the new
 * size whenever the surface changes and detaches it when the surface is destroyed.
 */
package cn.dalterex.activity;

import android.view.SurfaceHolder;

final class SurfaceCallback implements SurfaceHolder.Callback {
    final MPlayerActivity activity;

    SurfaceCallback(MPlayerActivity mPlayerActivity) {
        this.activity = mPlayerActivity;
    }

    @Override // android.view.SurfaceHolder.Callback
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Callbacks for other holders, or that arrive before mediaPlayer exists, are ignored.
        // surfaceChanged always follows surfaceCreated, so attaching here also covers a fresh
        // surface.
        if (holder.equals(this.activity.surfaceHolder) && this.activity.mediaPlayer != null) {
            this.activity.mediaPlayer.attachSurface(0, holder.getSurface(), this.activity, width, height);
        }
    }

    @Override // android.view.SurfaceHolder.Callback
    public final void surfaceCreated(SurfaceHolder holder) {
    }

    @Override // android.view.SurfaceHolder.Callback
    public final void surfaceDestroyed(SurfaceHolder holder) {
        if (holder.equals(this.activity.surfaceHolder) && this.activity.mediaPlayer != null) {
            this.activity.mediaPlayer.detachSurface(0);
        }
    }
}
