/*
 * Drives the ad countdown: once a second it sends 6011 to the player's handler and lowers adLength
 * by one.
 */
package cn.dalterex.activity;

final class ProgressCountdownThread extends Thread {
    final PlayerVtmAdPreparedListener preparedListener;

    ProgressCountdownThread(PlayerVtmAdPreparedListener preparedListener) {
        this.preparedListener = preparedListener;
    }

    @Override
    public final void run() {
        // Starting from adLength 3, messages go out at 3, 2, 1 and 0, and the loop exits at -1; a
        // null countdown view stops it early.
        while (this.preparedListener.activity.adLength >= 0 && this.preparedListener.activity.adCountdownText != null) {
            this.preparedListener.activity.handler.sendEmptyMessage(6011);
            try {
                Thread.sleep(1000);
            } catch (Exception e) {
            }
            if (this.preparedListener.activity.adCountdownText != null) {
                PlayerVtmActivity playerActivity = this.preparedListener.activity;
                playerActivity.adLength--;
            } else {
                return;
            }
        }
    }
}
