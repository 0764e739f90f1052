/*
 * Receives JPush broadcasts and acts on two kinds. A custom message becomes a notification of its
 * own whose tap opens the screen AppNavigator builds from the parsed extra data, or SplashActivity
 * when none is built. An opened notification starts such an intent at once. The other actions read
 * a value and do nothing further.
 */
package cn.dalterex.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;
import cn.dalterex.SplashActivity;
import cn.dalterex.bean.MessageInfo;
import cn.dalterex.utils.AppNavigator;
import cn.dalterex.utils.JsonParser;
import cn.dalterex.utils.PrefUtils;

public class JPushReceiver extends BroadcastReceiver {
	/**
	 * Static and per process: the first message gets id 11 and each later one a new id, so
	 * notifications do not replace each other.
	 */
	private static int notificationCounter = 10; // 通知ID计数器，每次通知递增1

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
		} else if (JPushInterface.ACTION_UNREGISTER.equals(intent.getAction())) {
			String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);

		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			String title = bundle.getString(JPushInterface.EXTRA_TITLE);
			String content = bundle.getString(JPushInterface.EXTRA_MESSAGE);
			Notification notication = new Notification(2130837757, title, System.currentTimeMillis());
			notication.flags |= Notification.FLAG_AUTO_CANCEL;
			notication.defaults = Notification.DEFAULT_SOUND;
			MessageInfo info = JsonParser.parseMessageInfo(bundle.getString(JPushInterface.EXTRA_EXTRA));
			// When parsing yields null, nothing is posted.
			if (info != null) {
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				int notificationId = ++notificationCounter;
				Long uid = info.getUid();
				// A positive uid targets one user: if it differs from the stored uid, e.g. 42
				// against 7, the message is dropped after the counter has already advanced. A null
				// or non-positive uid reaches every user.
				if (uid != null && uid > 0) {
					if (PrefUtils.getUid(context) != uid) {
						return;
					} else {
						Integer logout = info.getLg();
						if (logout != null && logout == 1) {
							PrefUtils.removePref(context, "ltoken");
						}
					}
				}
				Intent returnIntent = AppNavigator.buildMessageIntent(context, info);
				if (returnIntent == null) {
					returnIntent = new Intent(context, SplashActivity.class);
				}
				returnIntent.putExtras(bundle);
				// NEW_TASK is needed because the activity is started from a receiver's context
				// rather than an activity.
				returnIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// recoverBuilder needs API level 24. The notification id doubles as the
				// PendingIntent request code, so each notification keeps its own intent and
				// extras.
				notication = Notification.Builder.recoverBuilder(context, notication).setContentTitle(title).setContentText(content)
					.setContentIntent(PendingIntent.getActivity(context, notificationId, returnIntent, 0x08000000)).build();
				NotificationManager notificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
				notificationManager.notify(notificationId, notication);
			}
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			MessageInfo info = JsonParser.parseMessageInfo(bundle.getString(JPushInterface.EXTRA_EXTRA));
			Intent returnIntent = AppNavigator.buildMessageIntent(context, info);
			if (returnIntent == null) {
				returnIntent = new Intent(context, SplashActivity.class);
			}
			returnIntent.putExtras(bundle);
			returnIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// Unlike a custom message, an opened notification gets no uid check and starts the
			// activity at once.
			context.startActivity(returnIntent);
		} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {

		}
	}

}
