package cn.dalterex.activity;

// Falls back to the old player when Vitamio is not ready within 12 seconds.
final class InitTimeoutThread extends Thread {
    final VitamioInitTask task;

    InitTimeoutThread(VitamioInitTask vitamioInitTask) {
        this.task = vitamioInitTask;
    }

    @Override // java.lang.Thread, java.lang.Runnable
    public void run() {
        // Polls every 100 ms and sends 8003 only after 12 whole seconds without the ready flag.
        while (!task.activity.adPlaying) {
            if ((System.currentTimeMillis() / 1000) - task.activity.adStartTime < 12) {
                try {
                    Thread.sleep(100L);
                } catch (Exception e) {
                }
                continue;
            }
            task.activity.playHandler.sendEmptyMessage(8003);
            break;
        }
    }
}
