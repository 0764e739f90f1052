/*
 * Seek bar listener used as a volume control: when the user drags it, it unmutes the player
 * activity and passes the bar position to setVolume.
 */
package cn.dalterex.activity;

import android.widget.SeekBar;

final class PlayerProgressListener implements SeekBar.OnSeekBarChangeListener {
	final PlayerVtmActivity activity;

	PlayerProgressListener(PlayerVtmActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
		// Progress set from code is ignored, so updating the bar programmatically never unmutes.
		if(fromUser) {
			this.activity.muted = false;
			this.activity.setVolume(progress);
		}
	}

	@Override
	public final void onStartTrackingTouch(SeekBar bar) {
	}

	@Override
	public final void onStopTrackingTouch(SeekBar bar) {
	}
}
