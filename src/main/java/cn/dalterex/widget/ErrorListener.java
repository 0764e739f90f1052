package cn.dalterex.widget;

import android.app.AlertDialog;

import io.vov.vitamio.MediaPlayer;

import cn.dalterex.R;
import cn.dalterex.utils.AppNavigator;

final class ErrorListener implements MediaPlayer.OnErrorListener {

	final IVideoView videoView;

	ErrorListener(IVideoView videoView) {
		this.videoView = videoView;
	}

	@Override
	public final boolean onError(MediaPlayer mp, int framework_err, int impl_err) {

		// error state
		this.videoView.mCurrentState = -1;
		this.videoView.mTargetState = -1;

		try {
			// Any exception from the app release is swallowed so error handling goes on.
			AppNavigator.getApp().setAdsEnabled(false);
		} catch (Exception e) {
		}

		/* If an error handler has been supplied, use it and finish. */
        boolean onError=this.videoView.mOnErrorListener != null && this.videoView.mOnErrorListener.onError(this.videoView.mMediaPlayer, framework_err, impl_err);
        
		if (!onError) {
		/* Otherwise, pop up an error dialog so the user knows that
		 * something bad has happened. Only try and pop up the dialog
		 * if we're attached to a window. When we're going away and no
		 * longer have a window, don't bother showing the user an error.
		 */ 
			if (this.videoView.getWindowToken() != null) {
				int messageId;
				// framework_err 200 gets the progressive-playback message; every other code gets
				// the generic one.
				if (framework_err == 200) {
					messageId = R.string.video_error_text_invalid_progressive_playback;
				} else {
					messageId = R.string.video_error_text_unknown;
				}
				new AlertDialog.Builder(this.videoView.mContext).setTitle(R.string.video_error_title).setMessage(messageId)
						.setPositiveButton(R.string.video_error_button, new RetryClickListener(this))
						.setCancelable(false).show();
			}
		}
		// True in every branch, so the error always counts as handled here.
		return true;
	}
}
