/*
 * Shows the update prompt and holds the state a download reports into: the progress dialog,
 * progress value, total size, target version and a lazily created DownloadHandler. A static flag
 * allows one prompt at a time. It is set when the dialog is built and cleared by the dialog's
 * dismiss listener.
 */
package cn.dalterex.core;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

import cn.dalterex.utils.AppNavigator;

import java.io.File;

public final class UpdateManager {
	private static boolean dialogShowing = false;
	ProgressDialog progressDialog;
	int progressValue;
	int totalSize;
	int latestVersion = 0;
	Handler handler = null;
	static final String storagePath = AppNavigator.buildDeviceInfo();

	/**
	 * Joins the current activity's internal files directory, the separator and the file name, so a
	 * current activity must exist.
	 */
	public static String getApkPath() {
		return AppNavigator.getCurrentActivity().getFilesDir()
				.getAbsolutePath()
				+ File.separator + "yntv.apk";
	}

	/**
	 * Makes sure the handler exists before posting an empty message with the given code.
	 */
	static void sendMessage(final UpdateManager updateManager,
			final int what) {
		updateManager.initHandler();
		Message message = new Message();
		message.what = what;
		updateManager.handler.sendMessage(message);
	}

	final void initHandler() {
		if (handler == null) {
			handler = new DownloadHandler(this);
		}
	}

	public final void showUpdateDialog(final boolean forceUpdate,
			final int version, String description, final String url,
			final Runnable callback) {
		// A second call while a prompt is open returns at once and keeps the first prompt's
		// version.
		if (UpdateManager.dialogShowing == true) {
			return;
		}
		initHandler();

		// A null or empty description gets the default text.
		if (description == null || description.length() == 0) {
			description = "发现新版本，请更新！";
		}
		this.latestVersion = version;

		UpdateManager.dialogShowing = true;

		Dialog dialog = new AlertDialog.Builder(
				AppNavigator.getCurrentActivity())
				.setTitle("版本更新").setMessage(description)
				.setPositiveButton("确定", new UpdateDialogClickListener(this, url))
				.setNegativeButton("取消",
						new DismissClickListener(this, forceUpdate, callback))
				.create();
		// The Cancel button and the key listener both receive forceUpdate and the callback.
		dialog.setOnKeyListener(new BackKeyListener(this, forceUpdate, callback));
		dialog.setOnDismissListener(d -> UpdateManager.dialogShowing = false);
		dialog.show();
	}
}
