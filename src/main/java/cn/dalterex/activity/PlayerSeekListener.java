/*
 * Maps seek-bar drags onto the media timeline for streamed playback; local media ignores the bar
 * entirely.
 */
package cn.dalterex.activity;

import android.widget.SeekBar;

/**
 * 拖拽监听器
 */
final class PlayerSeekListener implements
		android.widget.SeekBar.OnSeekBarChangeListener {

	PlayerSeekListener(MPlayerActivity mplayeractivity) {
		player = mplayeractivity;
	}

	/**
	 * @param progress 当前进度（0~100）
	 */
	@Override
	public final void onProgressChanged(SeekBar seekbar, int progress,
			boolean flag) {
		if (player.localMedia)
			return;

		// Only user drags (flag true) seek, and only once the length is known. Example: progress
		// 25 with a length of 120000 seeks to 30000.
		if (flag && player.startTimeMark >= 1L) {
			long time = progress * player.startTimeMark / 100L;
			player.mediaPlayer.setTime(time);
		}
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekbar) {
		if (player.localMedia)
			return;
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekbar) {
		if (player.localMedia)
			return;
	}

	final MPlayerActivity player;
}
