package cn.dalterex.activity;

/**
 * Finishes the edit activity after the error dialog.
 */
final class FinishActivityRunnable4 implements Runnable {
    final VideoEditHandler handler;

    FinishActivityRunnable4(VideoEditHandler videoEditHandler) {
        this.handler = videoEditHandler;
    }

    @Override
    public final void run() {
        this.handler.activity.finish();
    }
}
