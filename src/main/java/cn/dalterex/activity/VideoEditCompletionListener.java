package cn.dalterex.activity;

import android.media.MediaPlayer;

/**
 * On completion, restarts playback, resets the button image and releases the player it was given.
 */
final class VideoEditCompletionListener implements MediaPlayer.OnCompletionListener {
    final VideoEditActivity activity;

    VideoEditCompletionListener(VideoEditActivity videoEditActivity) {
        this.activity = videoEditActivity;
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        this.activity.startPlayback();
        this.activity.playButton.setBackgroundResource(2130837892);
        mp.release();
    }
}
