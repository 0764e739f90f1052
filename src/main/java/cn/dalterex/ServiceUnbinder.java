/*
 * Runnable that unbinds the splash activity's service connection if one has been set, so the
 * unbinding can be posted as a task.
 */
package cn.dalterex;

final class ServiceUnbinder implements Runnable {
    final SplashActivity splashActivity;

    ServiceUnbinder(SplashActivity splashActivity) {
        this.splashActivity = splashActivity;
    }

    @Override
    public final void run() {
        if (splashActivity.serviceConnection != null) {
            try {
                // unbindService throws IllegalArgumentException for a connection that is not
                // bound; that failure is swallowed, so running this more than once does nothing
                // more.
                splashActivity.unbindService(splashActivity.serviceConnection);
            } catch (Exception e) {
            }
        }
    }
}
