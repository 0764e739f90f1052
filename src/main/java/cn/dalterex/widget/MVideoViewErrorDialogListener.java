/*
 * Handles the error dialog's button. It reports through errorDialogListener's failAndComplete if
 * that is set, and otherwise falls back to the completion listener, so at most one of the two
 * runs.
 */
package cn.dalterex.widget;

import android.content.DialogInterface;

final class MVideoViewErrorDialogListener implements android.content.DialogInterface.OnClickListener {

	final MVideoViewErrorListener errorListener;

	MVideoViewErrorDialogListener(MVideoViewErrorListener errorListener) {
		this.errorListener = errorListener;
	}

	public final void onClick(DialogInterface dialogInterface, int i) {
		if (errorListener.videoView.errorDialogListener != null) {
			errorListener.videoView.errorDialogListener.failAndComplete(errorListener.videoView.mediaPlayer);
		} else if (errorListener.videoView.onCompletionListener != null) {
			errorListener.videoView.onCompletionListener.onCompletion(errorListener.videoView.mediaPlayer);
		}
	}

}
