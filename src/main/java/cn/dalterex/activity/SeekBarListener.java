/*
 * Seeks the non-live player while the user drags the bar, reading progress as a percentage of
 * videoInfoTime and showing the controls. Touch start and stop do nothing.
 */
package cn.dalterex.activity;

import android.widget.SeekBar;

final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
	final PlayerRtmpActivity activity;

	SeekBarListener(final PlayerRtmpActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onProgressChanged(final SeekBar seekBar, final int n, final boolean b) {
		// The b flag limits this to user drags, so progress updates made by code do not cause a
		// seek.
		if (!this.activity.isLive && b) {
			this.activity.showControls();
			// The seek is skipped until the length is known to be positive. For example, progress
			// 25 of 200000 gives setTime(50000).
			if (this.activity.videoInfoTime >= 0x1L) {
				this.activity.mediaPlayer.setTime(n * this.activity.videoInfoTime / 100L);
			}
		}
	}

	@Override
	public final void onStartTrackingTouch(final SeekBar seekBar) {
		if (this.activity.isLive) {
		}
	}

	@Override
	public final void onStopTrackingTouch(final SeekBar seekBar) {
		if (this.activity.isLive) {
		}
	}
}
