/*
 * Downloads the update package over HTTP into the app's private yntv.apk on a background thread,
 * reporting to UpdateManager by message code. It sends 0 once the length is known, 1 after each
 * chunk, 9 on a non-200 status or any exception, and 2 only after a full read with the streams
 * closed. Byte counts go into the host's totalSize and progressValue fields, which DownloadHandler
 * turns into dialog values.
 */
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

	DownloadThread(UpdateManager that, String url) {
		this.host = that;
		this.url = url;
	}

	@Override
	public final void run() {
		InputStream input = null;
		BufferedInputStream bufferedInputStream = null;
		DataOutputStream output = null;

		try {
			URL downloadUrl = new URL(url);
			HttpURLConnection connection = ((HttpURLConnection) downloadUrl
					.openConnection());
			connection.setRequestProperty("User-Agent",
					UpdateManager.storagePath);
			connection.setUseCaches(false);
			// 设置请求超时5秒
			connection.setConnectTimeout(5000);
			// 添加请求的字段类型
			connection.setRequestProperty("Accept", "*/*");

			connection.setAllowUserInteraction(true);
			// 获取http连接的状态码
			connection.connect();
			int responseCode = connection.getResponseCode();
			// This early return still runs the finally block, but it skips the final message 2.
			if (responseCode != 200) {
				UpdateManager.sendMessage(this.host, 9);
				return;
			}
			input = connection.getInputStream();
			this.host.totalSize = connection.getContentLength();

			UpdateManager.sendMessage(this.host, 0);
			bufferedInputStream = new BufferedInputStream(input,
					1024);

			output = new DataOutputStream(AppNavigator
					.getCurrentActivity().openFileOutput("yntv.apk",
							Context.MODE_PRIVATE));

			byte[] arrayOfByte1 = new byte[1024];

			int readed = 0;

			while (true) {
				readed = bufferedInputStream.read(arrayOfByte1);
				if (readed == -1) {
					// 将缓存的数据写入文件
					output.flush();
					input.close();
					break;
				}
				output.write(arrayOfByte1, 0, readed);
				// Progress accumulates on the host: each chunk of up to 1024 bytes adds its length
				// and posts code 1.
				this.host.progressValue += readed;
				UpdateManager.sendMessage(this.host, 1);
			}
		} catch (Exception e) {
			// 发送下载失败消息
			UpdateManager.sendMessage(this.host, 9);
			// Returning here, after finally has closed the streams, keeps a failed download from
			// also sending code 2.
			return;
		} finally {

			if (input != null) {
				try {
					input.close();
				} catch (Exception e) {
				}
			}

			if (output != null) {
				try {
					output.close();
				} catch (Exception e) {
				}
			}
			if (bufferedInputStream != null) {
				try {
					bufferedInputStream.close();
				} catch (Exception e) {
				}
			}
		}
		// 流关闭后在此处发送消息
		UpdateManager.sendMessage(this.host, 2);
	}
}
