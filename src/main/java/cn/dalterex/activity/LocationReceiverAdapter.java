/*
 * Location callback that passes each result, latitude, longitude and address text, straight to the
 * application object's updateLocation.
 */
package cn.dalterex.activity;

import cn.dalterex.YunNanTV;
import cn.dalterex.core.LocationCallback;

final class LocationReceiverAdapter implements LocationCallback {
    final IndexActivity activity;
    private final YunNanTV application;

    LocationReceiverAdapter(IndexActivity activity, YunNanTV application) {
        this.activity = activity;
        this.application = application;
    }

    /**
     * The index activity reference is not involved in handling a fix.
     */
    @Override
    public final void onLocated(double latitude, double longitude, String address) {
        this.application.updateLocation(latitude, longitude, address);
    }
}
