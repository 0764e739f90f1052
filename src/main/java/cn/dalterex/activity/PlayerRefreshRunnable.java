/*
 * Wraps the player activity's initPlayer call as a Runnable so it can be posted and run later.
 */
package cn.dalterex.activity;

final class PlayerRefreshRunnable implements Runnable {
    final PlayerVtmActivity activity;

    PlayerRefreshRunnable(PlayerVtmActivity playerVtmActivity) {
        this.activity = playerVtmActivity;
    }

    @Override
    public final void run() {
        this.activity.initPlayer();
    }
}
