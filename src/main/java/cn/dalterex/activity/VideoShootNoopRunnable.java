/*
 * A Runnable that does nothing when run; it only holds the shoot activity it was created with.
 */
package cn.dalterex.activity;

final class VideoShootNoopRunnable implements Runnable {
    final VideoShootActivity activity;

    VideoShootNoopRunnable(VideoShootActivity videoShootActivity) {
        this.activity = videoShootActivity;
    }

    @Override
    public final void run() {
    }
}
