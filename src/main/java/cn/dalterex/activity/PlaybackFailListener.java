/*
 * On a playback failure, runs finalization and garbage collection, ignoring any throwable. It then
 * sends message 8003 to the activity's playHandler, the same message InitTimeoutThread sends.
 */
package cn.dalterex.activity;

import cn.dalterex.callback.PlayerFailListener;

import io.vov.vitamio.MediaPlayer;

final class PlaybackFailListener implements PlayerFailListener {
    final MVtmPlayerActivity activity;

    PlaybackFailListener(MVtmPlayerActivity mVtmPlayerActivity) {
        this.activity = mVtmPlayerActivity;
    }

    @Override // cn.dalterex.callback.PlayerFailListener
    public final void failAndComplete(MediaPlayer mp) {
        try {
            Runtime.getRuntime().runFinalization();
            System.gc();
        } catch (Exception e) {
        } catch (Error e) {
        }
        this.activity.playHandler.sendEmptyMessage(8003);
    }
}
