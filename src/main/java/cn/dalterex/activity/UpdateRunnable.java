/*
 * Calls startPlayback on the player activity, so that starting playback can be posted as a
 * Runnable.
 */
package cn.dalterex.activity;

final class UpdateRunnable implements Runnable {
    final MPlayerActivity activity;

    UpdateRunnable(MPlayerActivity mPlayerActivity) {
        this.activity = mPlayerActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.activity.startPlayback();
    }
}
