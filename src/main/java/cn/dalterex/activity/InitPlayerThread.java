/*
 * Background thread that gets the player singleton, registers the activity's event handler, calls
 * release on the player and then starts playback through togglePlayback.
 */
package cn.dalterex.activity;

import org.video.stream.CoreLib;
import org.video.stream.EventManager;

final class InitPlayerThread extends Thread {

	final PlayerRtmpActivity activity;

	InitPlayerThread(final PlayerRtmpActivity activity) {

		this.activity = activity;

	}

	@Override
	public final void run() {

		try {

			// If getting the instance throws, the activity is finished and nothing else runs, so
			// mediaPlayer is used below only once it is set.
			activity.mediaPlayer = CoreLib.getInstance();

		} catch (final Exception e) {

			e.printStackTrace();

			activity.finish();

			return;

		}

		EventManager.getIntance().addHandler(activity.eventHandler);

		try {

			activity.mediaPlayer.release();

		} catch (final Exception e) {} catch (final Error e) {}

		try {

			activity.togglePlayback();

		} catch (final Exception e) {

			e.printStackTrace();

		}

	}

}
