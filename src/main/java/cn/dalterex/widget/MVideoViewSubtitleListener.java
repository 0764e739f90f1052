/*
 * Relays Vitamio subtitle updates, both text and bitmap data with width and height, to
 * MVideoView's subtitle listener when one is set.
 */
package cn.dalterex.widget;

import io.vov.vitamio.MediaPlayer;

final class MVideoViewSubtitleListener implements MediaPlayer.OnSubtitleUpdateListener {
	final MVideoView videoView;

	MVideoViewSubtitleListener(MVideoView videoView) {
		this.videoView = videoView;
	}

	public final void onSubtitleUpdate(String str) {
		Object[] logArgs = new Object[] { str };
		if (videoView.onSubtitleUpdateListener != null) {
			videoView.onSubtitleUpdateListener.onSubtitleUpdate(str);
		}
	}

	/**
	 * Bitmap subtitles pass their data and dimensions through unchanged.
	 */
	public final void onSubtitleUpdate(byte[] data, int width, int height) {
		Object[] logArgs = new Object[] { width, height };
		if (videoView.onSubtitleUpdateListener != null) {
			videoView.onSubtitleUpdateListener.onSubtitleUpdate(data, width, height);
		}
	}

}
