/*
 * Calls fetchPlayUrl on the player activity, so that the fetch can be scheduled as a posted
 * Runnable.
 */
package cn.dalterex.activity;

final class VtmUpdateRunnable implements Runnable {
    final MVtmPlayerActivity activity;

    VtmUpdateRunnable(MVtmPlayerActivity mVtmPlayerActivity) {
        this.activity = mVtmPlayerActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.activity.fetchPlayUrl();
    }
}
