/*
 * Downloads the update over HTTP on its own thread, saves it as an APK and reports through the
 * owning DownApkService's handler. The thread writes service.apkFile and service.progress, which
 * DownloadHandler reads on its looper. It checks the static DownApkService.cancelled flag after
 * each chunk. A cancel sends NONE, success sends COMPLETE with no object, and an exception deletes
 * the partial file, clears apkFile and sends COMPLETE with a failure text.
 */
package cn.dalterex.service;

import android.os.Environment;
import android.os.Message;

import cn.dalterex.utils.AppFileUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

final class ApkDownloadThread extends Thread {
	private final String url;
	final DownApkService service;

	ApkDownloadThread(DownApkService service, String url) {
		this.service = service;
		this.url = url;
	}

	@Override
	public final void run() {
		InputStream input = null;
		BufferedOutputStream bufferedOutputStream = null;
		FileOutputStream fileOutputStream = null;
		BufferedInputStream bufferedInputStream = null;
		Message message = null;
		HttpURLConnection httpurlconnection = null;
		long count = 0L;
		long downloaded = 0L;
		try {
			httpurlconnection = (HttpURLConnection) (new URL(this.url))
					.openConnection();
			httpurlconnection
					.setRequestProperty("User-Agent", DownApkService.userAgent);
			httpurlconnection.setUseCaches(false);
			httpurlconnection.setConnectTimeout(10000);
			httpurlconnection.setRequestProperty("Accept", "*/*");
			httpurlconnection.setAllowUserInteraction(true);
			httpurlconnection.connect();
			int responseCode = httpurlconnection.getResponseCode();
			// Any status other than 200 becomes an exception, so it takes the same cleanup and
			// failure-message path as a network error.
			if (responseCode != 200)
				throw new IOException("HTTP " + responseCode);
			input = httpurlconnection.getInputStream();
			// getContentLength gives -1 when the server sends no length; the percentage then comes
			// out negative and no PROGRESS message is sent.
			long contentLength = httpurlconnection.getContentLength();

			File file = new File(Environment.getExternalStorageDirectory(),
					"/yntv/");
			if (!file.exists() && !file.isDirectory()) {
				file.mkdir();
			}
			// The APK goes under external storage when it is mounted, and otherwise into the app's
			// private files directory.
			if (AppFileUtils.isExternalStorageMounted()) {
				service.apkFile = new File(
						Environment.getExternalStorageDirectory(),
						"/yntv/yntv.apk");
			} else {
				service.apkFile = new File(service.getFilesDir()
						.getAbsolutePath() + "/yntv.apk");
			}
			if (service.apkFile.exists()) {
				service.apkFile.delete();
			}
			service.apkFile.createNewFile();
			
			bufferedInputStream = new BufferedInputStream(input);
			fileOutputStream = new FileOutputStream(service.apkFile);
			bufferedOutputStream = new BufferedOutputStream(fileOutputStream);
			byte[] arrayOfByte = new byte[1024];
			downloaded = 0L;
			message = null;
			count = 0;
			while ((count = bufferedInputStream.read((byte[]) arrayOfByte)) != -1) {
				bufferedOutputStream.write((byte[]) arrayOfByte, 0, (int) count);
				downloaded += count;
				double d1 = downloaded;
				double d2 = contentLength;
				// Example: 512,000 of 2,048,000 bytes gives 0.25 × 100 = 25.
				int percent = (int) (d1 / d2 * 100.0D);
				if (DownApkService.cancelled) {
					message = service.handler.obtainMessage(
							DownloadHandler.NONE, Integer.valueOf(percent));
					service.handler.sendMessage(message);
					return;
				}
				// Updates go out in steps of at least 5 points: with progress at 20, a percent of
				// 24 sends nothing and 25 sends a message. The handler draws service.progress, so
				// progress is set before sending.
				if (percent - service.progress >= 5) {
					Thread.sleep(150L);
					service.progress = percent;
					Message message1 = service.handler.obtainMessage(
							DownloadHandler.PROGRESS, Integer.valueOf(percent));
					service.handler.sendMessage(message1);
				}
			}
			// Each stream is nulled after closing so the finally block does not close it a second
			// time.
			bufferedOutputStream.flush();
			bufferedOutputStream.close();
			bufferedOutputStream = null;
			fileOutputStream.flush();
			fileOutputStream.close();
			fileOutputStream = null;
			input.close();
			input = null;
			bufferedInputStream.close();
			bufferedInputStream = null;
			Message message2 = service.handler.obtainMessage(
					DownloadHandler.COMPLETE);
			service.handler.sendMessage(message2);
		} catch (Exception e) {
			e.printStackTrace();
			if (service.apkFile != null&&service.apkFile.exists()) {
				service.apkFile.delete();
			}
			service.apkFile = null;
			Message message3 = service.handler.obtainMessage(
					DownloadHandler.COMPLETE, "下载更新文件失败");
			service.handler.sendMessage(message3);
		} finally {
			// Runs after success, failure and the cancel return alike, so the service can start a
			// new download afterwards.
			DownApkService.downloading = false;
			if (null != input) {
				try {
					input.close();
				} catch (Exception e) {
				}
			}
			if (null != bufferedOutputStream) {
				try {
					bufferedOutputStream.close();
				} catch (Exception e) {
				}
			}
			if (null != fileOutputStream) {
				try {
					fileOutputStream.close();
				} catch (Exception e) {
				}
			}
			if (null != bufferedInputStream)
				try {
					bufferedInputStream.close();
				} catch (Exception e) {
				}
		}
	}
}
