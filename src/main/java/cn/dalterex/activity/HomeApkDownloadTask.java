/*
 * Runnable that starts and binds the APK download service with an upgrade URL, unless the home
 * activity's playerReady flag is set. The URL is the constructor argument if given. Otherwise it
 * is the application's base URL plus "yntv.apk", or failing that the configured server URL plus
 * the same name.
 */
package cn.dalterex.activity;

import android.content.Intent;

import cn.dalterex.YunNanTV;
import cn.dalterex.core.ServerConfig;
import cn.dalterex.service.DownApkService;

final class HomeApkDownloadTask implements Runnable {
    final HomeActivity activity;
    private final String apkUrl;

    HomeApkDownloadTask(HomeActivity activity2, String str) {
        this.activity = activity2;
        this.apkUrl = str;
    }

    @Override
    public final void run() {
        if (!this.activity.playerReady) {
            // Any earlier binding is released before downApkConnection is replaced with a new
            // connection.
            this.activity.releaseApkService();
            this.activity.downApkConnection = new HomeApkServiceConnection(this);
            YunNanTV yunNanTV = (YunNanTV) this.activity.getApplication();
            Intent intent = new Intent(this.activity.getBaseContext(), DownApkService.class);
            String upgradeUrl = this.apkUrl != null ? this.apkUrl : yunNanTV.getBaseUrl() != null ? String.valueOf(yunNanTV.getBaseUrl()) + "yntv.apk" : String.valueOf(ServerConfig.getInstance().getServerUrl()) + "yntv.apk";
            // A time query is added only when the URL has none, e.g. ".../yntv.apk" becomes
            // ".../yntv.apk?t=<millis>", so each request gets a distinct URL.
            if (upgradeUrl.indexOf("?") == -1) {
                upgradeUrl = String.valueOf(upgradeUrl) + "?t=" + System.currentTimeMillis();
            }
            intent.putExtra("url", upgradeUrl);
            // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK.
            intent.setFlags(268435456);
            // Flag 1 is BIND_AUTO_CREATE. Starting the service as well keeps it alive after it is
            // unbound.
            this.activity.bindService(intent, this.activity.downApkConnection, 1);
            this.activity.startService(intent);
        }
    }
}
