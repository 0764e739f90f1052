package cn.dalterex.activity;

import android.widget.SeekBar;

final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
	final PlayerRtmpActivity this$0;

	SeekBarListener(final PlayerRtmpActivity this$0) {
		super();
		this.this$0 = this$0;
	}

	@Override
	public final void onProgressChanged(final SeekBar seekBar, final int n, final boolean b) {
		// Only user drags (fromUser) on non-live streams seek; programmatic progress updates are
		// ignored.
		if (!this.this$0.isLive && b) {
			this.this$0.showControls();
			if (this.this$0.videoInfoTime >= 0x1L) {
				// Progress is a percentage: n=25 with a duration of 200000 seeks to 50000. Zero
				// duration skips the seek.
				this.this$0.mediaPlayer.setTime(n * this.this$0.videoInfoTime / 100L);
			}
		}
	}

	@Override
	public final void onStartTrackingTouch(final SeekBar seekBar) {
		if (this.this$0.isLive) {
		}
	}

	@Override
	public final void onStopTrackingTouch(final SeekBar seekBar) {
		if (this.this$0.isLive) {
		}
	}
}
