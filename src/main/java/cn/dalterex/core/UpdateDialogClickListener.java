/*
 * Positive-button handler of the update prompt. It builds a non-cancelable horizontal progress
 * dialog on the UpdateManager, chooses a download URL, shows the dialog and starts a
 * DownloadThread with the manager and that URL.
 */
package cn.dalterex.core;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import cn.dalterex.YunNanTV;
import cn.dalterex.utils.AppNavigator;

final class UpdateDialogClickListener implements DialogInterface.OnClickListener {
	final UpdateManager updateManager;
	private final String url;

	UpdateDialogClickListener(final UpdateManager updateManager,
			final String url) {
		this.updateManager = updateManager;
		this.url = url;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		updateManager.progressDialog = new ProgressDialog(
				AppNavigator.getCurrentActivity());
		updateManager.progressDialog.setCancelable(false);
		updateManager.progressDialog.setTitle("正在连接");
		updateManager.progressDialog.setMessage("请稍候...");
		updateManager.progressDialog.setIndeterminate(false);
		updateManager.progressDialog
				.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		// Together with setCancelable(false), the key listener keeps Back and Search from closing
		// the dialog.
		updateManager.progressDialog
				.setOnKeyListener(new UpdateDialogKeyListener(this));

		String downloadUrl = null;
		if (this.url != null
				&& (this.url.trim().length() > 8)
				&& (this.url.startsWith("http://") || this.url.startsWith("https://"))) {
			downloadUrl = this.url;
			if (downloadUrl.indexOf("?") != -1) {
				downloadUrl += "&t=" + System.currentTimeMillis();
			} else {
				downloadUrl += "?t=" + System.currentTimeMillis();
			}
		}
		// Fallback: the application's base URL, otherwise ServerConfig.getServerUrl, followed by
		// the file name and a timestamp.
		if (downloadUrl == null) {
			String serverUrl;
			YunNanTV app = AppNavigator.getApp();
			if (app == null || app.getBaseUrl() == null) {
				ServerConfig config = ServerConfig.getInstance();
				serverUrl = config.getServerUrl();
			} else {
				serverUrl = app.getBaseUrl();
			}
			downloadUrl = serverUrl + "yntv.apk";
			downloadUrl += "?t=" + System.currentTimeMillis();
		}

		updateManager.progressDialog.show();

		DownloadThread dt = new DownloadThread(updateManager, downloadUrl);
		dt.start();
	}
}
