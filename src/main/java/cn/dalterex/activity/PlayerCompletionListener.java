/*
 * When the platform media player finishes a clip, asks the player activity to prepare its video
 * again, with the flag set to true.
 */
package cn.dalterex.activity;

import android.media.MediaPlayer;

final class PlayerCompletionListener implements MediaPlayer.OnCompletionListener {
    final PlayerVtmActivity activity;

    PlayerCompletionListener(PlayerVtmActivity playerVtmActivity) {
        this.activity = playerVtmActivity;
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        this.activity.prepareVideo(true);
    }
}
