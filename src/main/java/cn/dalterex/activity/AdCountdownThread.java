/*
 * Counts the ad down on a background thread, posting message 6011 to the activity's controlHandler
 * once per second until adSeconds drops below zero or adText becomes null.
 */
package cn.dalterex.activity;

final class AdCountdownThread extends Thread {
    final MPlayerActivity activity;

    AdCountdownThread(MPlayerActivity mPlayerActivity) {
        this.activity = mPlayerActivity;
    }

    @Override // java.lang.Thread, java.lang.Runnable
    public final void run() {
        while (this.activity.adSeconds >= 0 && this.activity.adText != null) {
            this.activity.controlHandler.sendEmptyMessage(6011);
            try {
                Thread.sleep(1000L);
            } catch (Exception e) {
            }
            if (this.activity.adText == null) {
                return;
            }
            MPlayerActivity mPlayerActivity = this.activity;
            // Starting from 3, messages go out at 3, 2, 1 and 0, and the decrement to -1 ends the
            // loop.
            mPlayerActivity.adSeconds--;
        }
    }
}
