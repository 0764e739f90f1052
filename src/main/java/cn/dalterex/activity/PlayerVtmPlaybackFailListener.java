/*
 * When playback fails, starts an ExceptionReportThread, asks the runtime to finalize and collect
 * garbage, then posts message 8003 to the activity's handler.
 */
package cn.dalterex.activity;

import io.vov.vitamio.MediaPlayer;

import cn.dalterex.callback.PlayerFailListener;

final class PlayerVtmPlaybackFailListener implements PlayerFailListener {
    final PlayerVtmActivity activity;

    PlayerVtmPlaybackFailListener(PlayerVtmActivity playerVtmActivity) {
        this.activity = playerVtmActivity;
    }

    @Override
    public final void failAndComplete(MediaPlayer mp) {
        new ExceptionReportThread(this).start();
        // Any throwable here is dropped, so the handler message below is still posted.
        try {
            Runtime.getRuntime().runFinalization();
            System.gc();
        } catch (Exception | Error e) {
        }
        this.activity.handler.sendEmptyMessage(8003);
    }
}
