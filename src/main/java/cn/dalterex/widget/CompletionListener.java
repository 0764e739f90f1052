/*
 * Sets the shared video view's current and target state to 5 when the player finishes, then
 * notifies the view's completion listener if one is set.
 */
package cn.dalterex.widget;

import io.vov.vitamio.MediaPlayer;

final class CompletionListener implements MediaPlayer.OnCompletionListener {

	final IVideoView videoView;

	CompletionListener(IVideoView videoView) {
		this.videoView = videoView;
	}

	@Override
	public final void onCompletion(MediaPlayer mp) {
		// playback completed
		this.videoView.mCurrentState = 5;
		this.videoView.mTargetState = 5;
		if (this.videoView.mOnCompletionListener != null) {
			// The view's own player is passed on, not the callback's argument.
			this.videoView.mOnCompletionListener.onCompletion(this.videoView.mMediaPlayer);
		}
	}
}
