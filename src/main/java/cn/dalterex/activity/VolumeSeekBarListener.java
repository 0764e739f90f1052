package cn.dalterex.activity;

import android.widget.SeekBar;

final class VolumeSeekBarListener implements SeekBar.OnSeekBarChangeListener {

	final PlayerRtmpActivity activity;

	VolumeSeekBarListener(final PlayerRtmpActivity activity) {

		this.activity = activity;

	}

	@Override
	public final void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {

		// Only user drags change the volume; setProgress calls have fromUser false and are skipped.
		if (fromUser) {

			// Any drag unmutes, even one down to zero.
			activity.muted = false;

			// The progress value is the volume, from 0 to the maximum set by setMax.
			PlayerRtmpActivity.changeVolume(activity, progress);

		}

	}

	/**
	 * Touch start and stop do nothing, because the volume follows each progress step instead.
	 */
	@Override
	public final void onStartTrackingTouch(final SeekBar seekBar) {}

	@Override
	public final void onStopTrackingTouch(final SeekBar seekBar) {}

}
