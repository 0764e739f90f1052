/*
 * While the shoot activity is recording, sends message 1 to its handler about once a second, and
 * stops at the first check that finds recording false.
 */
package cn.dalterex.activity;

final class VideoShootTickThread extends Thread {
    final VideoShootActivity activity;

    VideoShootTickThread(VideoShootActivity videoShootActivity) {
        this.activity = videoShootActivity;
    }

    @Override
    public final void run() {
        while (this.activity.recording) {
            this.activity.handler.sendEmptyMessage(1);
            try {
                Thread.sleep(1000);
            } catch (Exception e) {
            }
        }
    }
}
