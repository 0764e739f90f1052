package cn.dalterex.ad;

import android.view.View;
import android.widget.ImageView;

import cn.dalterex.YunNanTV;
import cn.dalterex.bean.YrtAdInfo;
import cn.dalterex.cache.AdCacheUtils;
import cn.dalterex.core.ServerConfig;
import cn.dalterex.dao.AdDownloadDao;
import cn.dalterex.utils.AppNavigator;
import cn.dalterex.utils.BitmapHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the server's ads on the device: downloads every ad file not yet stored locally (the
 * players and image pages use them from there) and shows the picture ad at the given index.
 */
public final class AdImageLoader {

	/**
	 * Starts a background download of every ad, then shows ads[index] only if it is a picture. An
	 * out-of-range index or a null view still downloads.
	 */
	public static void display(ImageView imageView, List<YrtAdInfo> ads, int index) {
		if (ads == null || ads.isEmpty()) {
			return;
		}
		// Copied so the caller can change its list while the thread is still downloading.
		final List<YrtAdInfo> toFetch = new ArrayList<YrtAdInfo>(ads);
		new Thread() {
			@Override
			public void run() {
				for (YrtAdInfo ad : toFetch) {
					download(ad);
				}
			}
		}.start();

		if (imageView != null && index >= 0 && index < ads.size()) {
			YrtAdInfo ad = ads.get(index);
			// type 0 (or none) is a picture; others are videos
			if (ad != null && ad.getIcon() != null
					&& (ad.getType() == null || ad.getType() == 0)) {
				BitmapHelper.displayPlain(ad.getIcon(), imageView);
				imageView.setVisibility(View.VISIBLE);
			}
		}
	}

	static void download(YrtAdInfo ad) {
		if (ad == null || ad.getIcon() == null || ad.getIcon().trim().length() == 0) {
			return;
		}
		File file = AdCacheUtils.getCachedFile(ad);
		// A stored file is never fetched again, so a file at this path must only ever be complete.
		if (file.exists()) {
			return;
		}
		String url = ad.getIcon().trim();
		// A relative icon path is joined to the app's base URL. When the app or its base URL is
		// null, the server URL is used instead.
		if (!(url.startsWith("http://") || url.startsWith("https://"))) {
			YunNanTV app = AppNavigator.getApp();
			if (app != null && app.getBaseUrl() != null) {
				url = app.getBaseUrl() + url;
			} else {
				url = ServerConfig.getInstance().getServerUrl() + url;
			}
		}
		File tmp = new File(file.getAbsolutePath() + ".tmp");
		InputStream in = null;
		OutputStream out = null;
		try {
			file.getParentFile().mkdirs();
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(5000);
			// Any status other than 200 stores nothing, and the finally block still removes the
			// temp file.
			if (conn.getResponseCode() != 200) {
				return;
			}
			in = conn.getInputStream();
			out = new FileOutputStream(tmp);
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			// Closed before the rename so every byte is on disk. Set to null so finally does not
			// close it a second time.
			out.close();
			out = null;
			// renamed only when complete, so a player never takes a partial file
			if (tmp.renameTo(file)) {
				AdDownloadDao.saveDownloadInfo(file.getAbsolutePath());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (in != null) in.close();
				if (out != null) out.close();
			} catch (Exception e) {
			}
			// Removes a partial file left by a failure. After a successful rename no temp file
			// remains.
			tmp.delete();
		}
	}
}
