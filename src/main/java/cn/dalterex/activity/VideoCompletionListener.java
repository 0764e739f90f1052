/*
 * When a Vitamio video ends, it either finishes the activity or plays the next episode in the
 * activity's videos list. It runs finalization and a garbage collection, then finishes, when the
 * network type is not 1 or the wifi preference is 1. Otherwise it resets the video view. If
 * progress moved past 0, it finds the current videoId in videos and plays the entry after it. It
 * also updates the episode adapter's selection and sets seekOffset to 0 first.
 */
package cn.dalterex.activity;

import android.view.View;
import cn.dalterex.bean.MVideo;
import cn.dalterex.utils.WifiNetworkUtils;
import cn.dalterex.utils.PrefUtils;

import io.vov.vitamio.MediaPlayer;

final class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
	final MVtmPlayerActivity activity;

	VideoCompletionListener(final MVtmPlayerActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onCompletion(final MediaPlayer mediaPlayer) {
		if (WifiNetworkUtils.getNetworkType() != 1) {
			Runtime.getRuntime().runFinalization();
			System.gc();
			this.activity.finish();
		} else if (PrefUtils.getInt("wifi") == 1) {
			Runtime.getRuntime().runFinalization();
			System.gc();
			this.activity.finish();
		} else {
			this.activity.videoView.destroyDrawingCache();
			this.activity.videoView.reset();
			// A seek bar still at 0 stops here, neither finishing nor advancing. A missing seek
			// bar does not stop the advance.
			if (this.activity.seekBar == null || this.activity.seekBar.getProgress() > 0) {
				if (this.activity.seekBar != null) {
					this.activity.seekBar.setProgress(0);
				}
				if (this.activity.loadingView != null) {
					this.activity.loadingView.setVisibility(View.VISIBLE);
				}
				// An empty list, a null id or an id below 1 also stops here, leaving the view
				// reset and the loading view showing.
				if (this.activity.videos != null && this.activity.videos.size() != 0 && this.activity.videoId != null && this.activity.videoId >= 0x1L) {
					final int size = this.activity.videos.size();
					// find the current episode and continue with the one after it
					for (int i = 0; i < size; i++) {
						final MVideo video = this.activity.videos.get(i);
						// Both ids are unboxed with longValue, so equal values match even when
						// they are different Long objects. Null entries are skipped.
						if (video != null && this.activity.videoId.longValue() == video.getId().longValue()) {
							// When the last episode ends, or the next entry is null, the method
							// returns without starting anything and the activity stays open.
							if (i < size - 1) {
								final MVideo video2 = this.activity.videos.get(i + 1);
								if (video2 != null) {
									this.activity.videoId = video2.getId();
									if (this.activity.episodeAdapter != null) {
										this.activity.episodeAdapter.setSelectedId(this.activity.videoId);
										this.activity.episodeAdapter.notifyDataSetChanged();
									}
									// Zeroing seekOffset makes the next episode start from its
									// beginning, not from the finished episode's position.
									this.activity.seekOffset = 0x0L;
									this.activity.playUrl(video2.getUrl());
								}
							}
							return;
						}
					}
				}
			}
		}
	}
}
