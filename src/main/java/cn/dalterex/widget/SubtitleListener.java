/*
 * Text and bitmap subtitle updates are passed unchanged to the video view's subtitle listener when
 * one is set.
 */
package cn.dalterex.widget;

import io.vov.vitamio.MediaPlayer;

final class SubtitleListener implements MediaPlayer.OnSubtitleUpdateListener {

	final IVideoView videoView;

	SubtitleListener(IVideoView videoView) {
		this.videoView = videoView;
	}

	@Override
	public final void onSubtitleUpdate(String text) {
		Object[] args = { text };
		if (this.videoView.mOnSubtitleUpdateListener != null)
			this.videoView.mOnSubtitleUpdateListener.onSubtitleUpdate(text);
	}

	/**
	 * Bitmap subtitles keep their pixel array, width and height exactly as received.
	 */
	@Override
	public final void onSubtitleUpdate(byte[] pixels, int width, int height) {
		Object[] args = { width, height };
		if (this.videoView.mOnSubtitleUpdateListener != null)
			this.videoView.mOnSubtitleUpdateListener.onSubtitleUpdate(pixels, width, height);
	}
}
