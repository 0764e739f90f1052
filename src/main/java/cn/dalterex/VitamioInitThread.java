/*
 * Background thread that first pauses 300 ms. It then records in the application whether the
 * Vitamio media library is initialised, allows mobile use and saves the value 2 as the
 * RTMP-library preference.
 */
package cn.dalterex;

import cn.dalterex.utils.AppNavigator;
import cn.dalterex.utils.PrefUtils;

import io.vov.vitamio.Vitamio;

final class VitamioInitThread extends Thread {
    final SplashActivity splashActivity;
    private final YunNanTV app;

    VitamioInitThread(SplashActivity splashActivity, YunNanTV app) {
        this.splashActivity = splashActivity;
        this.app = app;
    }

    @Override
    public final void run() {
        try {
            sleep(300L);
            // If Vitamio is ready, wifiAllowed is set and home is marked ready. Otherwise
            // wifiAllowed is cleared, and together with the mobileAllowed set below this makes
            // isMobileOnly true.
            if (Vitamio.isInitialized(splashActivity)) {
                app.setWifiAllowed(true);
                AppNavigator.markHomeReady();
            } else {
                app.setWifiAllowed(false);
            }
            app.setMobileAllowed(true);
            PrefUtils.saveSupportRtmpLib(splashActivity, 2);
        } catch (Exception ex) {
            // Any failure, including an interrupted sleep, is only printed, and the flags set
            // before it stay set.
            ex.printStackTrace();
        }
    }
}
