/*
 * Service connection for the splash screen. When the bound service arrives, it unwraps the binder
 * and stores the service object in the activity's updateService field.
 */
package cn.dalterex;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import cn.dalterex.service.UpdateBinder;

final class SplashServiceConnection implements ServiceConnection {
    final SplashActivity splashActivity;

    SplashServiceConnection(SplashActivity splashActivity) {
        this.splashActivity = splashActivity;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        // This cast throws ClassCastException if the service returns any binder other than
        // UpdateBinder.
        UpdateBinder binder = (UpdateBinder) service;
        splashActivity.updateService = binder.getService();
    }

    /**
     * updateService is not cleared on disconnect, so it keeps the last service reference.
     */
    @Override
    public final void onServiceDisconnected(ComponentName name) {
    }
}
