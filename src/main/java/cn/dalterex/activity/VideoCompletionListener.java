package cn.dalterex.activity;

import cn.dalterex.bean.MVideo;
import cn.dalterex.utils.NetworkUtils2;
import cn.dalterex.utils.PrefUtils;

import io.vov.vitamio.MediaPlayer;

final class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
	final MVtmPlayerActivity this$0;

	VideoCompletionListener(final MVtmPlayerActivity this$0) {
		super();
		this.this$0 = this$0;
	}

	@Override
	public final void onCompletion(final MediaPlayer mediaPlayer) {
		// Any network type other than 1 ends the activity, as does the "wifi" preference set to 1;
		// only otherwise does playback move on to the next episode.
		if (NetworkUtils2.getNetworkType() != 1) {
			Runtime.getRuntime().runFinalization();
			System.gc();
			this.this$0.finish();
		} else if (PrefUtils.getInt("wifi") == 1) {
			Runtime.getRuntime().runFinalization();
			System.gc();
			this.this$0.finish();
		} else {
			this.this$0.videoView.destroyDrawingCache();
			this.this$0.videoView.reset();
			// A null seek bar, or progress above zero, lets auto-advance run; a bar stuck at zero
			// means nothing played, so nothing advances.
			if (this.this$0.seekBar == null || this.this$0.seekBar.getProgress() > 0) {
				if (this.this$0.seekBar != null) {
					this.this$0.seekBar.setProgress(0);
				}
				if (this.this$0.loadingView != null) {
					this.this$0.loadingView.setVisibility(0);
				}
				// Ids below 1 are never matched, so an unset or zero id stops the search.
				if (this.this$0.videos != null && this.this$0.videos.size() != 0 && this.this$0.videoId != null && this.this$0.videoId >= 0x1L) {
					final int size = this.this$0.videos.size();
					// find the current episode and continue with the one after it
					for (int i = 0; i < size; i++) {
						final MVideo video = this.this$0.videos.get(i);
						if (video != null && this.this$0.videoId.longValue() == video.getId().longValue()) {
							// The last episode in the list has no successor; the method returns
							// without playing anything.
							if (i < size - 1) {
								final MVideo video2 = this.this$0.videos.get(i + 1);
								if (video2 != null) {
									this.this$0.videoId = video2.getId();
									if (this.this$0.episodeAdapter != null) {
										this.this$0.episodeAdapter.setSelectedId(this.this$0.videoId);
										this.this$0.episodeAdapter.notifyDataSetChanged();
									}
									// The next episode starts from the beginning, not from the
									// previous seek position.
									this.this$0.seekOffset = 0x0L;
									MVtmPlayerActivity.access$3400(this.this$0, video2.getUrl());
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
