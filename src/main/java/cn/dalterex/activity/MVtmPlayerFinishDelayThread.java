/*
 * Waits up to ten seconds, checking once per second whether the activity reached through the wait
 * thread is finishing; if it never is, finishes that activity itself.
 */
package cn.dalterex.activity;

final class MVtmPlayerFinishDelayThread extends Thread {
    final AdWaitThread waitThread;

    MVtmPlayerFinishDelayThread(AdWaitThread adWaitThread) {
        this.waitThread = adWaitThread;
    }

    @Override // java.lang.Thread, java.lang.Runnable
    public void run() {
        for (int i = 0; i < 10; i++) {
            if (this.waitThread.activity.finishing) {
                return;
            }
            try {
                Thread.sleep(1000);
            } catch (Exception e) {
            }
        }
        this.waitThread.activity.finish();
    }
}
