package cn.dalterex.activity;

import android.media.MediaPlayer;

/**
 * Hides the loading views and cover once prepared, then starts the ad countdown.
 */
final class PlayerVtmAdPreparedListener implements MediaPlayer.OnPreparedListener {
    final PlayerVtmActivity activity;

    PlayerVtmAdPreparedListener(PlayerVtmActivity playerVtmActivity) {
        this.activity = playerVtmActivity;
    }

    @Override
    public final void onPrepared(MediaPlayer mp) {
        this.activity.loadingProgress.setVisibility(8);
        this.activity.loadingText.setVisibility(8);
        this.activity.imageCover.setVisibility(8);
        // Started before the ad video starts, so the first countdown tick can come first.
        new ProgressCountdownThread(this).start();
        this.activity.adVideo.start();
    }
}
