package cn.dalterex.activity;

import android.widget.SeekBar;

final class SeekBarListener2 implements SeekBar.OnSeekBarChangeListener {

	final PlayerRtmpActivity activity;

	SeekBarListener2(final PlayerRtmpActivity activity) {

		this.activity = activity;

	}

	@Override
	public final void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {

		// Only user drags seek; setProgress calls from the progress update have fromUser false and
		// are skipped.
		if (fromUser) {

			PlayerRtmpActivity.beginSeek(activity);

			// The progress value is a percentage from 0 to 100, as set by setMax.
			PlayerRtmpActivity.seekTo(activity, progress);

		}

	}

	@Override
	public final void onStartTrackingTouch(final SeekBar seekBar) {}

	@Override
	public final void onStopTrackingTouch(final SeekBar seekBar) {}

}
