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

	ApkDownloadThread(DownApkService paramDownApkService, String paramString) {
		this.service = paramDownApkService;
		this.url = paramString;
	}

	@Override
	public final void run() {
		InputStream localInputStream = null;
		BufferedOutputStream bufferedOutputStream = null;
		FileOutputStream fileOutputStream = null;
		BufferedInputStream bufferedInputStream = null;
		Message message = null;
		HttpURLConnection httpurlconnection = null;
		long l1 = 0L;
		long l2 = 0L;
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
			int j = httpurlconnection.getResponseCode();
			if (j != 200)
				throw new IOException("HTTP " + j);
			localInputStream = httpurlconnection.getInputStream();
			long l3 = httpurlconnection.getContentLength();

			File file = new File(Environment.getExternalStorageDirectory(),
					"/yntv/");
			if (!file.exists() && !file.isDirectory()) {
				file.mkdir();
			}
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
			
			bufferedInputStream = new BufferedInputStream(localInputStream);
			fileOutputStream = new FileOutputStream(service.apkFile);
			bufferedOutputStream = new BufferedOutputStream(fileOutputStream);
			byte[] arrayOfByte = new byte[1024];
			l2 = 0L;
			message = null;
			l1 = 0;
			while ((l1 = bufferedInputStream.read((byte[]) arrayOfByte)) != -1) {
				bufferedOutputStream.write((byte[]) arrayOfByte, 0, (int) l1);
				l2 += l1;
				double d1 = l2;
				double d2 = l3;
				int k = (int) (d1 / d2 * 100.0D);
				if (DownApkService.cancelled) {
					message = service.handler.obtainMessage(
							DownloadHandler.NONE, Integer.valueOf(k));
					service.handler.sendMessage(message);
					return;
				}
				if (k - service.progress >= 5) {
					Thread.sleep(150L);
					service.progress = k;
					Message message1 = service.handler.obtainMessage(
							DownloadHandler.PROGRESS, Integer.valueOf(k));
					service.handler.sendMessage(message1);
				}
			}
			bufferedOutputStream.flush();
			bufferedOutputStream.close();
			bufferedOutputStream = null;
			fileOutputStream.flush();
			fileOutputStream.close();
			fileOutputStream = null;
			localInputStream.close();
			localInputStream = null;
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
			DownApkService.downloading = false;
			if (null != localInputStream) {
				try {
					localInputStream.close();
				} catch (Exception localException2) {
				}
			}
			if (null != bufferedOutputStream) {
				try {
					bufferedOutputStream.close();
				} catch (Exception localException4) {
				}
			}
			if (null != fileOutputStream) {
				try {
					fileOutputStream.close();
				} catch (Exception localException6) {
				}
			}
			if (null != bufferedInputStream)
				try {
					bufferedInputStream.close();
				} catch (Exception localException7) {
				}
		}
	}
}
