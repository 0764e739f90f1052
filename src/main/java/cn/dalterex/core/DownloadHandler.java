/*
 * Applies download codes from DownloadThread to UpdateManager's progress dialog on the handler's
 * thread. On completion it records the new version code, sets file permissions and launches
 * installation of the downloaded package.
 */
package cn.dalterex.core;

import android.os.Handler;
import android.os.Message;

import cn.dalterex.YunNanTV;
import cn.dalterex.utils.AppFileUtils;
import cn.dalterex.utils.AppNavigator;
import cn.dalterex.utils.PrefUtils;

import java.io.File;

final class DownloadHandler extends Handler {

	DownloadHandler(UpdateManager that) {
		this.host = that;
	}

	final UpdateManager host;

	@Override
	public final void handleMessage(Message msg) {
		// Messages that arrive while the current thread is interrupted are ignored here, but they
		// are still passed to super.
		if (!Thread.currentThread().isInterrupted())
			switch (msg.what) {
			case 0:
				// 设置进度条的最大值
				this.host.progressDialog.setTitle("正在连接");
				// Dialog values are in KB by integer division: a totalSize of 3145728 gives a max
				// of 3072, and an unknown length of -1 gives 0.
				this.host.progressDialog.setMax(host.totalSize / 1024);
				break;

			case 1:
				// 不断更新mProgress当前的进度
				this.host.progressDialog.setTitle("正在下载");
				this.host.progressDialog.setProgress(host.progressValue / 1024);
				break;

			case 2:
				final YunNanTV app = AppNavigator.getApp();
				if (app != null) {
					app.markSplashShown();
				}
				// 下载结束后
				this.host.progressDialog.setTitle("已完成");
				this.host.progressDialog.cancel();

				// 在这里增加配置版本好信息等
				PrefUtils.saveAppVersionCode(AppNavigator.getCurrentActivity(),
						host.latestVersion);

				// This path matches the yntv.apk that DownloadThread writes through
				// openFileOutput, which stores into getFilesDir().
				String filesDir = AppNavigator.getCurrentActivity()
						.getFilesDir().getAbsolutePath();
				AppFileUtils.setFilePermissions(filesDir + File.separator,
						filesDir + File.separator + "yntv.apk");
				// 弹出安装apk界面
				AppFileUtils.installApk(new File(filesDir + File.separator
						+ "yntv.apk"), AppNavigator.getContext());
				break;

			case 9:
				this.host.progressDialog
						.setTitle("下载出现异常，请联系客服!");
				this.host.progressDialog.cancel();
				break;
			}
		super.handleMessage(msg);
	}

}
