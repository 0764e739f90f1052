/*
 * Closes the player activity owned by the given PlayerEventHandler, which uses it as the action of
 * its load-failure dialog.
 */
package cn.dalterex.activity;

final class FinishActivityRunnable implements Runnable {
    final PlayerEventHandler handler;

    FinishActivityRunnable(PlayerEventHandler playerEventHandler) {
        this.handler = playerEventHandler;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.handler.activity.finish();
    }
}
