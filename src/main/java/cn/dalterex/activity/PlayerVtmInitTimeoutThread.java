/*
 * Runs beside the init task and sends message 8003 to the activity's handler if seekPending has
 * not turned true in time. lastTimestamp is compared in epoch seconds.
 */
package cn.dalterex.activity;

final class PlayerVtmInitTimeoutThread extends Thread {
    final PlayerVtmVitamioInitTask initTask;

    PlayerVtmInitTimeoutThread(PlayerVtmVitamioInitTask initTask) {
        this.initTask = initTask;
    }

    @Override
    public final void run() {
        // Reports a timeout if Vitamio has not finished initializing within 10 seconds.
        while (!this.initTask.activity.seekPending && System.currentTimeMillis() / 1000 - this.initTask.activity.lastTimestamp < 10) {
            try {
                Thread.sleep(100);
            } catch (Exception e) {
            }
        }
        // Rechecked here because the loop also ends at the ten-second limit; only that case sends
        // 8003.
        if (!this.initTask.activity.seekPending) {
            this.initTask.activity.handler.sendEmptyMessage(8003);
        }
    }
}
