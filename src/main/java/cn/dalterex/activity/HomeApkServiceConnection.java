/*
 * Connection made by the home download task. On connect it casts the binder to ServiceBinder and
 * stores the service it returns in the home activity's downApkService.
 */
package cn.dalterex.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import cn.dalterex.service.ServiceBinder;

final class HomeApkServiceConnection implements ServiceConnection {
    final HomeApkDownloadTask task;

    HomeApkServiceConnection(HomeApkDownloadTask homeApkDownloadTask) {
        this.task = homeApkDownloadTask;
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        this.task.activity.downApkService = ((ServiceBinder) iBinder).getService();
    }

    /**
     * A disconnect leaves downApkService unchanged.
     */
    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
    }
}
