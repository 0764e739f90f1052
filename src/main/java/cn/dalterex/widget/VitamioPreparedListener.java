/*
 * Vitamio prepared callback for MVideoView. It sets the view's state fields, notifies the view's
 * listener, copies the video size and aspect ratio, and applies any pending seek. It then starts
 * playback: with a known size it re-applies the video layout and starts only if the surface
 * already matches that size, and with an unknown size it starts at once.
 */
package cn.dalterex.widget;

import io.vov.vitamio.MediaPlayer;

/*
 * OnPreparedListener实现
 */
final class VitamioPreparedListener implements MediaPlayer.OnPreparedListener {
    final MVideoView view;

    VitamioPreparedListener(MVideoView videoView) {
        view = videoView;
    }

    public final void onPrepared(MediaPlayer mediaPlayer) {
        view.currentState = 2;
        // targetState is set here, so the later targetState checks in this method are met.
        view.targetState = 3;
        if (view.onPreparedListener != null)
            view.onPreparedListener.onPrepared(view.mediaPlayer);
        view.videoWidth = mediaPlayer.getVideoWidth();
        view.videoHeight = mediaPlayer.getVideoHeight();
        view.videoAspectRatio = mediaPlayer.getVideoAspectRatio(); // Vitamio的API
        long l = view.seekWhenPrepared;
        if (l != 0L)
            view.seekTo(l);
        if ((view.videoWidth != 0) && (view.videoHeight != 0)) {
            view.setVideoLayout(view.videoLayout, view.layoutRatio);
            // A surface of another size, e.g. 0x0 against 1280x720, means start is not called
            // here.
            if ((view.surfaceWidth == view.videoWidth)
                    && (view.surfaceHeight == view.videoHeight) && (view.targetState == 3))
                view.start();
        } else if (view.targetState == 3) {
            view.start();
        }
    }
}
