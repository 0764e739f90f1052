/*
 * Prepares the native player off the UI thread. It obtains the CoreLib instance once and registers
 * the activity's playerHandler for its events. It then releases any current playback and restarts
 * it through clearPlaying and playOrPause.
 */
package cn.dalterex.activity;

import org.video.stream.CoreLib;
import org.video.stream.EventManager;

final class CoreInitThread extends Thread {
    final MPlayerActivity activity;

    CoreInitThread(MPlayerActivity mPlayerActivity) {
        this.activity = mPlayerActivity;
    }

    @Override // java.lang.Thread, java.lang.Runnable
    public final void run() {
        if (this.activity.mediaPlayer == null) {
            try {
                this.activity.mediaPlayer = CoreLib.getInstance();
            } catch (Exception e) {
                e.printStackTrace();
                this.activity.finish();
                return;
            } catch (Error e) {
                this.activity.finish();
                return;
            }
            EventManager.getIntance().addHandler(this.activity.playerHandler);
        }
        // Release failures are ignored so that the restart below still runs.
        try {
            this.activity.mediaPlayer.release();
        } catch (Exception e) {
        } catch (Error e) {
        }
        try {
            MPlayerActivity.clearPlaying(this.activity);
            this.activity.playOrPause();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
