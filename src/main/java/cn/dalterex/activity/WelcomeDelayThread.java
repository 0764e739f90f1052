/*
 * Thread that waits delaySeconds half-second steps, then sends message 5 to the index activity's
 * handler to close the welcome screen.
 */
package cn.dalterex.activity;

final class WelcomeDelayThread extends Thread {
    final WelcomeImageLoadCallback loader;
    private final int delaySeconds;

    WelcomeDelayThread(WelcomeImageLoadCallback loadCallback, int seconds) {
        this.loader = loadCallback;
        this.delaySeconds = seconds;
    }

    @Override
    public final void run() {
        // each step waits half a second
        for (int i = 0; i < this.delaySeconds; ++i) {
            try {
                // A count of 2 waits about one second. An exception only cuts short its own step,
                // and the loop goes on.
                Thread.sleep(500L);
            } catch (Exception e) {
            }
        }

        this.loader.activity.messageHandler.sendEmptyMessage(5);
    }
}
