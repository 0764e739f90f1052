/*
 * Receives a location fix, stores it on the application object on whatever thread delivers it,
 * then switches to the UI thread to refresh the area text.
 */
package cn.dalterex.activity;

import cn.dalterex.YunNanTV;

final class LocationCallback implements cn.dalterex.core.LocationCallback {
    final UserInfoCompleteActivity activity;
    private final YunNanTV app;

    LocationCallback(UserInfoCompleteActivity userInfoCompleteActivity, YunNanTV yunNanTV) {
        this.activity = userInfoCompleteActivity;
        this.app = yunNanTV;
    }

    @Override
    public final void onLocated(double latitude, double longitude, String address) {
        this.app.updateLocation(latitude, longitude, address);
        // The store happens first, so the runnable reads the city that was just saved.
        this.activity.runOnUiThread(new UpdateLocationTextRunnable(this, this.app));
    }
}
