/*
 * Surface callback that attaches the activity's surface to the media player whenever it changes,
 * with the new width and height. It detaches the surface when it is destroyed.
 */
package cn.dalterex.activity;

import android.view.SurfaceHolder;

final class PlayerSurfaceCallback implements SurfaceHolder.Callback {

	final PlayerRtmpActivity activity;

	PlayerSurfaceCallback(final PlayerRtmpActivity activity) {

		this.activity = activity;

	}

	@Override
	public final void surfaceChanged(final SurfaceHolder holder, final int format, final int width, final int height) {

		// Events from a different holder, or ones that arrive before mediaPlayer has been set, are
		// ignored.
		if (!holder.equals(activity.surfaceHolder)//
		|| null == activity.mediaPlayer) {

			return;

		}

		// The first argument, 0, matches the detachSurface call in surfaceDestroyed.
		activity.mediaPlayer.attachSurface(0, holder.getSurface(), activity, width, height);

	}

	@Override
	public final void surfaceCreated(final SurfaceHolder holder) {}

	@Override
	public final void surfaceDestroyed(final SurfaceHolder holder) {

		if (!holder.equals(activity.surfaceHolder)//
		|| null == activity.mediaPlayer) {

			return;

		}

		activity.mediaPlayer.detachSurface(0);

	}

}
