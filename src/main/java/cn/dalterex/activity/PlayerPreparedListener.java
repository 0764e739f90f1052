/*
 * Vitamio prepared listener that starts RecordPlayStartThread to log the play in the background,
 * then lets the activity react through onVideoPrepared.
 */
package cn.dalterex.activity;

import io.vov.vitamio.MediaPlayer;

final class PlayerPreparedListener implements MediaPlayer.OnPreparedListener {
	final PlayerVtmActivity activity;

	PlayerPreparedListener(PlayerVtmActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onPrepared(MediaPlayer player) {
		new RecordPlayStartThread(this).start();
		activity.onVideoPrepared();
	}
}
