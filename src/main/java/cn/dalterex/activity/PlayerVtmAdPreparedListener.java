package cn.dalterex.activity;

import android.media.MediaPlayer;
import android.view.View;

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
        // The loading progress, loading text and cover are hidden together as soon as the ad is
        // ready to play.
        this.activity.loadingProgress.setVisibility(View.GONE);
        this.activity.loadingText.setVisibility(View.GONE);
        this.activity.imageCover.setVisibility(View.GONE);
        // Started before the ad video starts, so the first countdown tick can come first.
        new ProgressCountdownThread(this).start();
        this.activity.adVideo.start();
    }
}
