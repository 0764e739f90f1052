/*
 * Handles Vitamio playback errors by setting MVideoView's states to -1, disabling ads through the
 * app, and then letting a registered error listener claim the error. If the listener declines and
 * the view is attached, it shows a non-cancelable error dialog whose button
 * MVideoViewErrorDialogListener handles.
 */
package cn.dalterex.widget;

import android.app.AlertDialog;
import cn.dalterex.utils.AppNavigator;
import io.vov.vitamio.MediaPlayer;

final class MVideoViewErrorListener implements MediaPlayer.OnErrorListener {
	final MVideoView videoView;

	MVideoViewErrorListener(MVideoView videoView) {
		this.videoView = videoView;
	}

	public final boolean onError(MediaPlayer mp, int arg1, int arg2) {
		videoView.currentState = -1;
		videoView.targetState = -1;
		try {
			// Failures here are ignored, so error handling carries on.
			AppNavigator.getApp().setAdsEnabled(false);
		} catch (Exception e1) {
		}
		if (videoView.onErrorListener != null && videoView.onErrorListener.onError(videoView.mediaPlayer, arg1, arg2)){
			return true;
		}
		// Without a window token the view is not attached, so no dialog is shown; the method still
		// returns true.
		if(videoView.getWindowToken() != null) {
			int messageId;
			
			if (arg1 == MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK) {
				messageId = cn.dalterex.R.string.VideoView_error_text_invalid_progressive_playback;
			} else {
				messageId = cn.dalterex.R.string.VideoView_error_text_unknown;
			}
			new AlertDialog.Builder(videoView.context)
					.setTitle(cn.dalterex.R.string.VideoView_error_title)
					.setMessage(messageId)
					.setPositiveButton(cn.dalterex.R.string.VideoView_error_button, 
							new MVideoViewErrorDialogListener(this))
					.setCancelable(false)
					.show();
		}
		return true;
	}

}
