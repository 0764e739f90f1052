package cn.dalterex.activity;

import android.media.MediaPlayer;

/**
 * On a player error, stops the ad video and prepares the video again.
 */
final class PlayerErrorListener implements MediaPlayer.OnErrorListener {
    final PlayerVtmActivity activity;

    PlayerErrorListener(PlayerVtmActivity playerVtmActivity) {
        this.activity = playerVtmActivity;
    }

    @Override
    public final boolean onError(MediaPlayer mp, int what, int extra) {
        this.activity.adVideo.stopPlayback();
        this.activity.prepareVideo(true);
        // Returning false lets the platform player also call its completion listener.
        return false;
    }
}
