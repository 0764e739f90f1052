/*
 * Handles ApkDownloadThread's messages on the looper given at construction, turning them into
 * notification updates, installation and service shutdown.
 */
package cn.dalterex.service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.dalterex.R;
import cn.dalterex.utils.AppFileUtils;

final class DownloadHandler extends Handler {
    // Message types: cancelled, finished (or failed), progress update
    static final int NONE = 0;
    static final int COMPLETE = 2;
    static final int PROGRESS = 3;

    final DownApkService service;
    private Context context;
    public DownloadHandler(DownApkService service, Looper looper, Context context) {
        super(looper);
        this.service = service;
        this.context = context;
    }

    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (null != msg)
            switch (msg.what) {
                // NONE and any unknown what land here: the notification is removed and the service
                // stops without installing.
                default:
                    service.notificationManager.cancel(service.notificationId);
                    service.stopSelf();
                    break;
                case PROGRESS:
                    // Text and bar come from service.progress, not msg.obj, so the thread sets
                    // progress before sending.
                    service.remoteViews.setTextViewText(R.id.progress_text, "已下载" + service.progress + "%");
                    service.remoteViews.setProgressBar(R.id.progress_bar, 100, service.progress, false);
                    service.notification.contentView = service.remoteViews;
                    service.notificationManager.notify(service.notificationId, service.notification);
                    break;
                case COMPLETE:
                    // Resetting to 0 makes the next download's 5-point step start from zero.
                    service.progress = 0;
                    service.notificationManager.cancel(service.notificationId);
                    // After a failure the thread has set apkFile to null, so only a finished
                    // download is installed.
                    if (null != service.apkFile)
                        AppFileUtils.installApk(service.apkFile, context);
                    service.stopSelf();
                    break;
            }
    }
}
