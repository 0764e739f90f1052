/*
 * Android service that shows a custom download notification and starts an ApkDownloadThread for
 * the URL in the start intent. The thread and DownloadHandler share its notification, remoteViews,
 * apkFile, progress and handler fields. The static flags coordinate them: downloading allows one
 * thread at a time, and cancelled, set by cancel(), is polled by the thread.
 */
package cn.dalterex.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.widget.RemoteViews;

import cn.dalterex.activity.IndexActivity;
import cn.dalterex.utils.AppNavigator;

import java.io.File;

public class DownApkService extends Service {
	final static String userAgent;
	static {
		userAgent = AppNavigator.buildDeviceInfo();
	}
	/**
	 * Static, so both flags hold across service instances; the thread's finally block clears
	 * downloading.
	 */
	static boolean downloading = false;
	static boolean cancelled = false;
	Notification notification;
	DownloadHandler handler;
	NotificationManager notificationManager;
	RemoteViews remoteViews;
	File apkFile = null;
	int progress = 0;
	int notificationId = 123400;
	private ServiceBinder binder = new ServiceBinder(this);

	public void cancel() {
		cancelled = true;
		notificationManager.cancel(notificationId);
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return binder;
	}

	@Override
	public void onDestroy() {
		if (notificationManager != null)
			notificationManager.cancel(notificationId);
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent == null) {
			return super.onStartCommand(intent, flags, startId);
		}
		// Cleared so a cancel from an earlier download does not stop the new one at its first
		// chunk.
		cancelled = false;
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		notification = new Notification();
		notification.icon = android.R.drawable.stat_sys_download;
		notification.tickerText = getString(2131165184) + "更新";
		notification.when = System.currentTimeMillis();
		notification.defaults = Notification.DEFAULT_LIGHTS;
		remoteViews = new RemoteViews(getPackageName(), 2130903102);
		notification.contentView = remoteViews;
		PendingIntent contentIntent = PendingIntent.getActivity(this,
				notificationId, new Intent(this, IndexActivity.class), 0);
		notification.contentIntent = contentIntent;
		notificationManager.notify(notificationId, notification);
		// The handler uses the looper of the thread running onStartCommand, so the download
		// thread's messages are handled there.
		handler = new DownloadHandler(this, Looper.myLooper(), this);
		Message msg = handler.obtainMessage(DownloadHandler.PROGRESS, 0);
		handler.sendMessage(msg);
		String url = intent.getStringExtra("url");
		if (url != null) {
			// A URL without a query gets ?t= plus the current milliseconds; one that already has a
			// query is left as is. A null URL fails when the thread builds it.
			if (url.indexOf("?") == -1) {
				url += "?t=" + System.currentTimeMillis();
			}
		}
		// While a download runs, a new start rebuilds the notification and handler but starts no
		// second thread.
		if (!downloading) {
			downloading = true;
			(new ApkDownloadThread(this, url)).start();
		}
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public boolean onUnbind(Intent intent) {
		if (notificationManager != null)
			notificationManager.cancel(notificationId);
		return super.onUnbind(intent);
	}

}
