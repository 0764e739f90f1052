/*
 * Connection made by the index download task. When bound, it casts the binder to ServiceBinder and
 * stores the service it gives in the index activity's downloadService field.
 */
package cn.dalterex.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import cn.dalterex.service.ServiceBinder;

final class IndexApkServiceConnection implements ServiceConnection {
    final IndexApkDownloadTask task;

    IndexApkServiceConnection(IndexApkDownloadTask indexApkDownloadTask) {
        this.task = indexApkDownloadTask;
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        this.task.activity.downloadService = ((ServiceBinder) iBinder).getService();
    }

    /**
     * Nothing is cleared on disconnect.
     */
    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
    }
}
