/*
 * Service bound at startup: binding records SplashActivity's intro id and starts
 * UpdateCheckThread. launchMain ends the service and moves on: it waits until two seconds have
 * passed since AppNavigator.lastActionTime, then opens IndexActivity when the current version
 * counts as browsed and HelpActivity otherwise, with the download and intro extras.
 */
package cn.dalterex.service;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import cn.dalterex.HelpActivity;
import cn.dalterex.SplashActivity;
import cn.dalterex.YunNanTV;
import cn.dalterex.activity.IndexActivity;
import cn.dalterex.utils.AppNavigator;
import cn.dalterex.utils.DialogUtils;
import cn.dalterex.utils.PrefUtils;

import java.io.File;

public class UpdateService extends Service {
    /**
     * -1 means no intro; the intro extras are added only for values above 0.
     */
    private long introId = -1;
    private UpdateBinder binder = null;
    boolean running=false,ready = false;
    int versionCode = 0;
	File apkFile = null;
    private boolean active = true;
	public void onCreate() {
		super.onCreate();
	}

    final void launchMain(final boolean synDownApk){
        active = false;
        ((YunNanTV) getApplication()).setPendingLogin(true);
        stopSelf();
        final boolean intro = PrefUtils.isBrowsedCurrentVersion(this);
        try {
            // Example: a last action 500 ms ago gives a 1500 ms sleep; one 2500 ms ago gives none.
            long at = System.currentTimeMillis() - AppNavigator.lastActionTime;
            if (at < 2000) {
                Thread.sleep(2000 - at);
            }
        } catch (Exception e) {
        }
        // the wait stays on the caller's thread; the screens change on the UI thread
        AppNavigator.runOnUiThread(new Runnable() {
        public void run() {
        DialogUtils.closeDialog();
        if (intro) {
            Intent intent = new Intent(UpdateService.this, IndexActivity.class);
            if (synDownApk){
                intent.putExtra("synDownApk", true);
                // Only IndexActivity receives the version code along with the download flag.
                intent.putExtra("ver", versionCode);
            }
            if (introId > 0) {
                intent.putExtra("id", "intro");
                intent.putExtra("introid", introId);
            }
            AppNavigator.getCurrentActivity().startActivity(intent);
        } else {
            Intent intent = new Intent(UpdateService.this, HelpActivity.class);
            if (synDownApk){
                intent.putExtra("synDownApk", true);
            }
            if (introId > 0) {
                intent.putExtra("introid", introId);
            }
            AppNavigator.getCurrentActivity().startActivity(intent);

        }
        AppNavigator.getCurrentActivity().overridePendingTransition(
            2130968585, 2130968587);
        }
        });
    }

	public final void launchIfReady() {
		// Launches only once running is true; otherwise the call does nothing.
		if(running){
			launchMain(false);
		}
	}

    public IBinder onBind(Intent intent) {
        Activity act = AppNavigator.getCurrentActivity();
        if (act != null && act instanceof SplashActivity)
            introId = ((SplashActivity) act).getIntroId();
        // Every bind creates a new binder and starts a new check thread, passing null when no
        // activity is current.
        binder = new UpdateBinder(this);

        (new UpdateCheckThread(this, act)).start();
        return this.binder;
    }

}
