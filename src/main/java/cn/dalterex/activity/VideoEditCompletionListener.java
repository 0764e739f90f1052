package cn.dalterex.activity;

import android.media.MediaPlayer;

/**
 * On completion, restarts playback and resets the button image; the player stays the activity's, so
 * pause and start still work on it.
 */
final class VideoEditCompletionListener implements MediaPlayer.OnCompletionListener {
    final VideoEditActivity activity;

    VideoEditCompletionListener(VideoEditActivity videoEditActivity) {
        this.activity = videoEditActivity;
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        this.activity.playing = false;
        this.activity.startPlayback();
        this.activity.playButton.setBackgroundResource(2130837892);
    }
}
