/*
 * Forwards every location fix straight to the application's updateLocation, which stores the
 * coordinates and derives the city.
 */
package cn.dalterex;

import cn.dalterex.core.LocationCallback;

final class LocationForwarder implements LocationCallback {
    final YunNanTV app;

    LocationForwarder(YunNanTV app) {
        this.app = app;
    }

    @Override
    public final void onLocated(double latitude, double longitude, String address) {
        app.updateLocation(latitude, longitude, address);
    }
}
