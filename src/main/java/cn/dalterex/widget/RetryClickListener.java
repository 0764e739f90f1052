/*
 * For the error dialog's button, the view's player goes to failAndComplete on the player error
 * listener if one is set. Otherwise it goes to the completion listener, and nothing happens when
 * neither is set.
 */
package cn.dalterex.widget;

import android.content.DialogInterface;

final class RetryClickListener implements DialogInterface.OnClickListener {

	final ErrorListener errorListener;

	RetryClickListener(ErrorListener errorListener) {
		this.errorListener = errorListener;
	}

	@Override
	public final void onClick(DialogInterface dialog, int whichButton) {
		if (this.errorListener.videoView.mPlayerErrorListener != null) {
			this.errorListener.videoView.mPlayerErrorListener.failAndComplete(errorListener.videoView.mMediaPlayer);
		} else if(this.errorListener.videoView.mOnCompletionListener!=null){
		    this.errorListener.videoView.mOnCompletionListener.onCompletion(this.errorListener.videoView.mMediaPlayer);
		}
	}
}
