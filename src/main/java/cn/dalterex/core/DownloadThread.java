package cn.dalterex.core;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import cn.dalterex.utils.AppNavigator;

final class DownloadThread extends Thread {

	final UpdateManager host;

	private final String url;;

	DownloadThread(UpdateManager that, String paramString) {
		this.host = that;
		this.url = paramString;
	}

	@Override
	public final void run() {
		InputStream localInputStream = null;
		BufferedInputStream bufferedInputStream = null;
		DataOutputStream localFileOutputStream = null;

		try {
			URL localURL = new URL(url);
			HttpURLConnection localHttpURLConnection = ((HttpURLConnection) localURL
					.openConnection());
			localHttpURLConnection.setRequestProperty("User-Agent",
					UpdateManager.storagePath);
			localHttpURLConnection.setUseCaches(false);
			// 设置请求超时5秒
			localHttpURLConnection.setConnectTimeout(5000);
			// 添加请求的字段类型
			localHttpURLConnection.setRequestProperty("Accept", "*/*");

			localHttpURLConnection.setAllowUserInteraction(true);
			// 获取http连接的状态码
			localHttpURLConnection.connect();
			int i = localHttpURLConnection.getResponseCode();
			if (i != 200) {
				UpdateManager.sendMessage(this.host, 9);
				return;
			}
			localInputStream = localHttpURLConnection.getInputStream();
			this.host.totalSize = localHttpURLConnection.getContentLength();

			UpdateManager.sendMessage(this.host, 0);
			bufferedInputStream = new BufferedInputStream(localInputStream,
					1024);

			localFileOutputStream = new DataOutputStream(AppNavigator
					.getCurrentActivity().openFileOutput("yntv.apk",
							Context.MODE_PRIVATE));

			byte[] arrayOfByte1 = new byte[1024];

			int readed = 0;

			while (true) {
				readed = bufferedInputStream.read(arrayOfByte1);
				if (readed == -1) {
					// 将缓存的数据写入文件
					localFileOutputStream.flush();
					localInputStream.close();
					break;
				}
				localFileOutputStream.write(arrayOfByte1, 0, readed);
				this.host.progressValue += readed;
				UpdateManager.sendMessage(this.host, 1);
			}
		} catch (Exception localException) {
			// 发送下载失败消息
			UpdateManager.sendMessage(this.host, 9);
			return;
		} finally {

			if (localInputStream != null) {
				try {
					localInputStream.close();
				} catch (Exception localIOException5) {
				}
			}

			if (localFileOutputStream != null) {
				try {
					localFileOutputStream.close();
				} catch (Exception localIOException4) {
				}
			}
			if (bufferedInputStream != null) {
				try {
					bufferedInputStream.close();
				} catch (Exception localIOException3) {
				}
			}
		}
		// 流关闭后在此处发送消息
		UpdateManager.sendMessage(this.host, 2);
	}
}
