// Stand-in for the Baidu location SDK (com.baidu.location): locations come from Android's
// LocationManager (GPS when asked for and allowed, and the network provider), in its own
// coordinates (WGS84, whatever coordinate type is asked for). start() first gives the last known
// location, then a location every scan span (one only when the span is under 1000 ms); with no
// provider to ask, or no permission, the result has type 167 (no location). The address comes
// from Android's Geocoder when asked for and one is present. Listeners run on the main thread.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LocationClient {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final LocationListener androidListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (started) {
                report(location);
                if (option.scanSpan < 1000) {
                    stop();
                }
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public LocationClient(Context context) {
        this.context = context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option != null ? option : new LocationClientOption();
    }

    public void start() {
        if (started) {
            stop();
        }
        started = true;
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        List<String> providers = new ArrayList<String>();
        if (manager != null) {
            if (option.openGps && option.locationMode != LocationClientOption.LocationMode.Battery_Saving
                    && manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                providers.add(LocationManager.GPS_PROVIDER);
            }
            if (option.locationMode != LocationClientOption.LocationMode.Device_Sensors
                    && manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                providers.add(LocationManager.NETWORK_PROVIDER);
            }
        }
        try {
            Location last = null;
            for (String provider : providers) {
                Location l = manager.getLastKnownLocation(provider);
                if (l != null && (last == null || l.getTime() > last.getTime())) {
                    last = l;
                }
                manager.requestLocationUpdates(provider, Math.max(option.scanSpan, 0), 0f, androidListener,
                        Looper.getMainLooper());
            }
            if (last != null) {
                final Location known = last;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (started) {
                            report(known);
                            if (option.scanSpan < 1000) {
                                stop();
                            }
                        }
                    }
                });
            } else if (providers.isEmpty()) {
                fail();
            }
        } catch (SecurityException e) {
            fail();
        }
    }

    public void stop() {
        started = false;
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager != null) {
            try {
                manager.removeUpdates(androidListener);
            } catch (SecurityException e) {
            }
        }
    }

    private void fail() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                deliver(new BDLocation(BDLocation.TypeServerError, 0d, 0d, null));
            }
        });
    }

    private void report(final Location location) {
        final int type = LocationManager.GPS_PROVIDER.equals(location.getProvider())
                ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation;
        // Where no Geocoder is present the address stays null even when it is asked for, whereas
        // the Baidu SDK resolves addresses through its own service.
        if (!option.isNeedAddress || !Geocoder.isPresent()) {
            deliver(new BDLocation(type, location.getLatitude(), location.getLongitude(), null));
            return;
        }
        new Thread("location-address") {
            @Override
            public void run() {
                String address = null;
                try {
                    List<Address> found = new Geocoder(context, Locale.getDefault())
                            .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                    if (found != null && !found.isEmpty()) {
                        Address a = found.get(0);
                        StringBuilder sb = new StringBuilder();
                        for (int i = 0; i <= a.getMaxAddressLineIndex(); i++) {
                            sb.append(a.getAddressLine(i));
                        }
                        address = sb.length() > 0 ? sb.toString() : null;
                    }
                } catch (Exception e) {
                    address = null;
                }
                final String addr = address;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(new BDLocation(type, location.getLatitude(), location.getLongitude(), addr));
                    }
                });
            }
        }.start();
    }

    private void deliver(BDLocation location) {
        for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
            listener.onReceiveLocation(location);
        }
    }
}
