/*
 * Runnable that starts and binds the download service with an upgrade URL, unless the index
 * activity's phoneLoaded flag is set. An explicit URL wins. Otherwise "yntv.apk" is appended to
 * the application's base URL, or to the configured server URL when the base URL is null.
 */
package cn.dalterex.activity;

import android.content.Intent;

import cn.dalterex.YunNanTV;
import cn.dalterex.core.ServerConfig;
import cn.dalterex.service.DownApkService;

final class IndexApkDownloadTask implements Runnable {
    final IndexActivity activity;
    private final String apkUrl;

    IndexApkDownloadTask(IndexActivity activity, String str) {
        this.activity = activity;
        this.apkUrl = str;
    }

    @Override
    public final void run() {
        if (!this.activity.phoneLoaded) {
            // The old binding is released first, so serviceConnection can safely be pointed at a
            // new connection.
            this.activity.releaseApkService();
            this.activity.serviceConnection = new IndexApkServiceConnection(this);
            YunNanTV yunNanTV = (YunNanTV) this.activity.getApplication();
            Intent intent = new Intent(this.activity.getBaseContext(), DownApkService.class);
            String upgradeUrl = this.apkUrl != null ? this.apkUrl : yunNanTV.getBaseUrl() != null ? String.valueOf(yunNanTV.getBaseUrl()) + "yntv.apk" : String.valueOf(ServerConfig.getInstance().getServerUrl()) + "yntv.apk";
            // The "?t=<millis>" suffix is added only when no "?" is present, which makes each
            // request URL unique.
            if (upgradeUrl.indexOf("?") == -1) {
                upgradeUrl = String.valueOf(upgradeUrl) + "?t=" + System.currentTimeMillis();
            }
            intent.putExtra("url", upgradeUrl);
            // 268435456 is FLAG_ACTIVITY_NEW_TASK.
            intent.setFlags(268435456);
            // Binding with flag 1, which is BIND_AUTO_CREATE, and also calling startService keeps
            // the service running after it is unbound.
            this.activity.bindService(intent, this.activity.serviceConnection, 1);
            this.activity.startService(intent);
        }
    }
}
