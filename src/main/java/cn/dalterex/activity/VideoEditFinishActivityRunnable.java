/*
 * Runnable that, when run, finishes the activity held by the VideoEditHandler it was given.
 */
package cn.dalterex.activity;

final class VideoEditFinishActivityRunnable implements Runnable {
    final VideoEditHandler handler;

    VideoEditFinishActivityRunnable(VideoEditHandler videoEditHandler) {
        this.handler = videoEditHandler;
    }

    @Override
    public final void run() {
        this.handler.activity.finish();
    }
}
