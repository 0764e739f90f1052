/*
 * Chooses between installing a downloaded APK and offering an update. It checks the APK at a fixed
 * external-storage path against the required version and installs it when the check returns a
 * positive value. Otherwise it shows the update dialog with optional details text.
 */
package cn.dalterex.fragment;

import android.os.Environment;

import cn.dalterex.core.UpdateManager;
import cn.dalterex.utils.ApkVerifier;
import cn.dalterex.utils.AppNavigator;
import cn.dalterex.utils.AppFileUtils;

import java.io.File;

final class ApkUpdateRunnable implements Runnable{

	private final Integer version;
	private final String[] infos;
	final MoreFragment moreFragment;

	ApkUpdateRunnable(MoreFragment moreFragment2, Integer version2,String[] infos2){
		this.moreFragment = moreFragment2;
		this.version = version2;
		this.infos = infos2;
	}
	
	@Override
	public void run() {
		final UpdateManager updateManager = new UpdateManager();
		
		// Where ApkDownloadThread saves the downloaded APK.
		String apkPath = new File(Environment.getExternalStorageDirectory(), "/yntv/yntv.apk").getAbsolutePath();
		// The version goes in as a decimal string, for example 12 becomes "12".
		int packageInfo = ApkVerifier.checkApkVersion(apkPath, version+"");
		if (packageInfo > 0) {
			AppFileUtils.installApk(new File(apkPath),
					AppNavigator.getContext());
		} else {
			String updateInfo = null;
			// infos[1] holds the details text only when the array has a second element; otherwise
			// the dialog gets null.
			if(infos.length>1){
				updateInfo = infos[1];
			}
			// The dialog's callback is a NoopRunnable, so closing the dialog triggers nothing
			// further here.
			updateManager.showUpdateDialog(false,version, updateInfo, null,new NoopRunnable(this));
		} 
	}
}
