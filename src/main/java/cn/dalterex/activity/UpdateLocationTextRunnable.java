/*
 * Runs on the UI thread after a location fix and shows the application's stored city in the
 * completion screen's area view.
 */
package cn.dalterex.activity;

import cn.dalterex.YunNanTV;

final class UpdateLocationTextRunnable implements Runnable {
    final LocationCallback callback;
    private final YunNanTV app;

    UpdateLocationTextRunnable(LocationCallback locationCallback, YunNanTV yunNanTV) {
        this.callback = locationCallback;
        this.app = yunNanTV;
    }

    @Override
    public final void run() {
        this.callback.activity.areaView.setText(this.app.getCity());
    }
}
