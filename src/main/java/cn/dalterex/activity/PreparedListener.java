/*
 * Once the ad video is prepared, it hides loadingView, starts a CountdownThread that lowers
 * adLength each second, and then starts adVideoView.
 */
package cn.dalterex.activity;

import android.media.MediaPlayer;
import android.view.View;

final class PreparedListener implements MediaPlayer.OnPreparedListener {
	final MVtmPlayerActivity activity;

	PreparedListener(final MVtmPlayerActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onPrepared(final MediaPlayer mediaPlayer) {
		this.activity.loadingView.setVisibility(View.GONE);
		new CountdownThread(this).start();
		this.activity.adVideoView.start();
	}
}
