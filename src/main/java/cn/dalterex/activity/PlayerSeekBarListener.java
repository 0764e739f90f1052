/*
 * Seek bar listener that seeks the VideoView to the dragged position for on-demand video and
 * ignores the bar while isLive is set.
 */
package cn.dalterex.activity;

import android.widget.SeekBar;

final class PlayerSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	final PlayerVtmActivity activity;

	PlayerSeekBarListener(PlayerVtmActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
		if(this.activity.isLive) {
			return;
		}

		if(!fromUser) {
			return;
		}

		// Progress goes to seekTo unscaled, so the bar's range must use the same position unit as
		// the player.
		this.activity.videoView.seekTo(progress);
	}

	@Override
	public final void onStartTrackingTouch(SeekBar bar) {
		if(this.activity.isLive) {
		}
	}

	@Override
	public final void onStopTrackingTouch(SeekBar bar) {
		if(this.activity.isLive) {
		}
	}
}
