package cn.dalterex.activity;

import android.os.Message;

/**
 * Asks the UI thread once per second for a progress refresh while not user-paused, until the
 * activity is finishing.
 */
final class MVtmPlayerProgressPollThread extends Thread {
    final MVtmPlayerActivity activity;

    MVtmPlayerProgressPollThread(MVtmPlayerActivity mVtmPlayerActivity) {
        this.activity = mVtmPlayerActivity;
    }

    @Override // java.lang.Thread, java.lang.Runnable
    public final void run() {
        while (!this.activity.finishing) {
            if (!this.activity.pausedByUser) {
                Message msg = new Message();
                msg.what = 4001;
                this.activity.uiHandler.sendMessage(msg);
            }
            try {
                Thread.sleep(1000L);
            } catch (Exception e) {
            }
        }
    }
}
