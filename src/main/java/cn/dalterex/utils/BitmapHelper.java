package cn.dalterex.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import cn.dalterex.R;
import cn.dalterex.YunNanTV;
import cn.dalterex.core.ServerConfig;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;

import java.io.File;
import java.io.InputStream;
import java.net.URL;

/**
 * 图片显示和处理工具类<br>
 * 用BitmapUtils显示图片
 */
@SuppressWarnings("deprecation")
public final class BitmapHelper {

	/**
	 * Used by every display method and by both cache-clearing methods. It stays null if its
	 * construction throws in the static block.
	 */
	private static BitmapUtils bitmapUtils = null;
	/**
	 * Used by displaySized when thumbSize is 0 or less, and so by displaySmall. It shows icon_bg
	 * while loading and icon_no on failure.
	 */
	private static BitmapDisplayConfig fallbackConfig = null;
	/**
	 * Used by displaySized when thumbSize is positive. It shows the 240 loading image, then
	 * icon_no on failure.
	 */
	private static BitmapDisplayConfig altConfig = null;
	/**
	 * Used only by displayWithCallback. It shows the 200 loading image, then icon_no on failure.
	 */
	private static BitmapDisplayConfig defaultConfig = null;
	static {
		// -------------构造BitmapUtils-------------
		try {
			// Each object is built in its own try block, so an exception, such as a failed
			// resource lookup, leaves only that field null and the rest still built.
			bitmapUtils = new BitmapUtils(AppNavigator.getCurrentActivity());
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
		try {
			fallbackConfig = new BitmapDisplayConfig();
			fallbackConfig.setLoadingDrawable(AppNavigator.getCurrentActivity()
					.getResources().getDrawable(R.drawable.icon_bg));
			fallbackConfig
					.setLoadFailedDrawable(AppNavigator.getCurrentActivity()
							.getResources().getDrawable(R.drawable.icon_no));
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
		try {
			altConfig = new BitmapDisplayConfig();
			altConfig.setLoadingDrawable(AppNavigator.getCurrentActivity()
					.getResources().getDrawable(R.drawable.img_loading_240));
			altConfig.setLoadFailedDrawable(AppNavigator.getCurrentActivity()
					.getResources().getDrawable(R.drawable.icon_no));
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
		try {
			defaultConfig = new BitmapDisplayConfig();
			defaultConfig.setLoadingDrawable(AppNavigator.getCurrentActivity()
					.getResources().getDrawable(R.drawable.img_loading_200));
			defaultConfig
					.setLoadFailedDrawable(AppNavigator.getCurrentActivity()
							.getResources().getDrawable(R.drawable.icon_no));
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 按原图显示，以"/"开头的地址不拼接服务器地址
	 * @param imageUrl
	 * @param imgView
	 */
	public static void displayOriginal(final String imageUrl, final View imgView) {
		// A null view or a null address returns without doing anything.
		if (imgView == null || imageUrl == null) {
			return;
		}
		String temImageUrl = imageUrl;
		// A leading "/" is kept as given, like absolute http/https addresses, so here only
		// addresses such as "img/a.png" get the base URL in front.
		if (temImageUrl.startsWith("/") || temImageUrl.startsWith("http://")
				|| temImageUrl.startsWith("https://")) {
		}
		else {
			YunNanTV app = AppNavigator.getApp();
			if (app != null && app.getBaseUrl() != null) {
				temImageUrl = app.getBaseUrl() + temImageUrl;
			}
			else {
				temImageUrl = ServerConfig.getInstance().getServerUrl()
						+ temImageUrl;
			}
		}
		// A fresh config for each call requests the original image through setShowOriginal, which
		// none of the shared presets set.
		BitmapDisplayConfig config = new BitmapDisplayConfig();
		config.setShowOriginal(true);
		config.setLoadingDrawable(AppNavigator.getCurrentActivity()
				.getResources().getDrawable(R.drawable.icon_bg));
		config.setLoadFailedDrawable(AppNavigator.getCurrentActivity()
				.getResources().getDrawable(R.drawable.icon_no));
		bitmapUtils.display(imgView, temImageUrl, config);
	}

	/**
	 * <strong>加载默认的小图</strong><br>
	 * 如传入null则不处理
	 * @param url
	 * @param view
	 */
	public static void displaySmall(final String url, final View view) {
		// Passes thumbSize 0, so the image loads with fallbackConfig.
		displaySized(url, view, 0);
	}

	/**
	 * 根据图片url下载图片，保存到本地后再加载bitmap
	 * @param url
	 */
	static Bitmap downloadBitmap(final String url) {
		// Downloads the image, writes it to app-private files under a relative name, and decodes
		// it back from that file. Any exception or out-of-memory error returns null instead of
		// propagating.
		Bitmap bitmap = null;
		InputStream is = null;
		try {
			String temImageUrl = url;
			// Stays null for absolute URLs; for relative addresses the caller's address itself
			// becomes the local file name.
			String relativePath = null;
			if (!temImageUrl.startsWith("http://")
					&& !temImageUrl.startsWith("https://")) {
				YunNanTV app = AppNavigator.getApp();
				if (app != null && app.getBaseUrl() != null) {
					temImageUrl = app.getBaseUrl() + temImageUrl;
					relativePath = url;
				}
				else {
					temImageUrl = ServerConfig.getInstance().getServerUrl()
							+ temImageUrl;
					relativePath = url;
				}
			}
			// If the content is not an InputStream, the cast on the next line throws and the
			// generic catch returns null.
			URL url2 = new URL(temImageUrl);
			is = (InputStream) url2.getContent();
			String realPath = relativePath;
			if (realPath == null) {
				realPath = temImageUrl.substring(temImageUrl.indexOf("/", 10) + 1);
				int idx = realPath.indexOf("/", 1);
				if (idx != -1) {
					realPath = realPath.substring(idx + 1);
				}
			}
			// The normalised name is used for both the save and the decode. Decoding goes through
			// loadLocalBitmap with one retry allowed on out-of-memory.
			String toName = PathUtils.stripToRelativePath(realPath);
			AppFileUtils.saveStreamToFile(toName, is);
			bitmap = BitmapHelper.loadLocalBitmap(toName, true);
		}
		catch (OutOfMemoryError e) {
			// An out-of-memory error during saving or decoding ends with null here, not a crash.
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
			e.printStackTrace();
			bitmap = null;
		}
		catch (Exception e) {
			e.printStackTrace();
			bitmap = null;
		}
		finally {
			if (is != null) {
				try {
					is.close();
				}
				catch (Exception ex) {
				}
			}
		}
		return bitmap;
	}

	/**
	 * <strong>加载并显示图片，带回调</strong><br>
	 * 如传入null或空地址则不处理
	 * @param url
	 * @param view
	 */
	public static void displayWithCallback(final View view, final String url,
			final BitmapLoadCallBack<View> callback) {
		// A null view, a null address, or an address that is blank after trimming is ignored. The
		// trimmed form is what gets prefixed and loaded.
		if (url == null || view == null) {
			return;
		}
		String temUrl = url.trim();
		if (temUrl.length() == 0) {
			return;
		}
		if (!(temUrl.startsWith("http://") || temUrl.startsWith("https://"))) {
			YunNanTV app = AppNavigator.getApp();
			if (app != null && app.getBaseUrl() != null) {
				temUrl = app.getBaseUrl() + temUrl;
			}
			else {
				temUrl = ServerConfig.getInstance().getServerUrl() + temUrl;
			}
		}
		// Uses the shared defaultConfig and passes the caller's callback straight to BitmapUtils.
		bitmapUtils
				.display(view, temUrl, defaultConfig, callback);
	}

	/**
	 * <strong>加载图片，加载完毕前显示Loading图</strong><br>
	 * 如传入null则不处理
	 * @param imageUrl 图片地址（相对或绝对）
	 * @param imgView 显示图片的View
	 */
	public static void displayWithLoading(final String imageUrl,
			final View imgView) {
		if (imgView == null || imageUrl == null) {
			return;
		}
		String temImageUrl = imageUrl;
		if (!(temImageUrl.startsWith("http://") || temImageUrl
				.startsWith("https://"))) {
			YunNanTV app = AppNavigator.getApp();
			if (app != null && app.getBaseUrl() != null) {
				temImageUrl = app.getBaseUrl() + temImageUrl;
			}
			else {
				temImageUrl = ServerConfig.getInstance().getServerUrl()
						+ temImageUrl;
			}
		}
		// Only a loading image is set; the failure image is left as the new config has it.
		BitmapDisplayConfig config = new BitmapDisplayConfig();
		config.setLoadingDrawable(AppNavigator.getCurrentActivity()
				.getResources().getDrawable(R.drawable.img_loading_200));

		bitmapUtils.display(imgView, temImageUrl, config);
	}

	/**
	 * 按指定的配置加载图片
	 * @param url
	 * @param view
	 * @param thumbSize 大于0时使用另一组加载图
	 */
	public static void displaySized(String url, View view, int thumbSize) {
		if (view == null || url == null) {
			return;
		}
		String temImageUrl = url;
		if (temImageUrl.startsWith("http://")
				|| temImageUrl.startsWith("https://")) {
		}
		else {
			YunNanTV app = AppNavigator.getApp();
			if (app != null && app.getBaseUrl() != null) {
				temImageUrl = app.getBaseUrl() + temImageUrl;
			}
			else {
				temImageUrl = ServerConfig.getInstance().getServerUrl()
						+ temImageUrl;
			}
		}
		// Only the sign of thumbSize matters. Any positive value, for example 120 or 240, picks
		// altConfig.
		if (thumbSize > 0) {
			bitmapUtils.display(view, temImageUrl, altConfig);
		}
		else {
			bitmapUtils.display(view, temImageUrl, fallbackConfig);
		}
	}

	/**
	 * 加载图片，加载中和加载失败时显示占位图<br>
	 * 如传入null则不处理
	 * @param url
	 * @param view
	 */
	public static void displayPlaceholder(String url, final View view) {
		if (view == null || url == null) {
			return;
		}
		String temUrl = url;
		if (!(temUrl.startsWith("http://") || temUrl.startsWith("https://"))) {
			YunNanTV app = AppNavigator.getApp();
			if (app != null && app.getBaseUrl() != null) {
				temUrl = app.getBaseUrl() + temUrl;
			}
			else {
				temUrl = ServerConfig.getInstance().getServerUrl() + temUrl;
			}
		}
		// The same frame background serves as both loading and failure image, so a failed load
		// looks like an empty frame.
		BitmapDisplayConfig config = new BitmapDisplayConfig();
		config.setLoadingDrawable(AppNavigator.getCurrentActivity()
				.getResources().getDrawable(R.drawable.listview_frame_bg));
		config.setLoadFailedDrawable(AppNavigator.getCurrentActivity()
				.getResources().getDrawable(R.drawable.listview_frame_bg));
		bitmapUtils.display(view, temUrl, config);
	}

	/**
	 * 仅加载原url的图片<br>
	 * 不带Loading效果
	 * @param url
	 * @param view
	 */
	public static void displayNoConfig(String url, View view) {
		if (view == null || url == null) {
			return;
		}
		String temImageUrl = url;
		if (!(temImageUrl.startsWith("http://") || temImageUrl
				.startsWith("https://"))) {
			YunNanTV app = AppNavigator.getApp();
			if (app != null && app.getBaseUrl() != null) {
				temImageUrl = app.getBaseUrl() + temImageUrl;
			}
			else {
				temImageUrl = ServerConfig.getInstance().getServerUrl()
						+ temImageUrl;
			}
		}
		// A null config and a null callback leave every display setting to BitmapUtils.
		bitmapUtils.display(view, temImageUrl, null, null);
	}

	/**
	 * <strong>加载并显示图片，不带Loading效果</strong><br>
	 * <strong>url为null时不处理，View不做检查</strong>
	 * @param url 
	 */
	public static void displayPlain(String url, final View imgView) {
		// Unlike displayNoConfig, the view is not checked; a null view is passed on to
		// BitmapUtils.
		if (url == null) {
			return;
		}
		String temUrl = url;
		if (!(temUrl.startsWith("http://") || temUrl.startsWith("https://"))) {
			YunNanTV app = AppNavigator.getApp();
			if (app != null && app.getBaseUrl() != null) {
				temUrl = app.getBaseUrl() + temUrl;
			}
			else {
				temUrl = ServerConfig.getInstance().getServerUrl() + temUrl;
			}
		}
		bitmapUtils.display(imgView, temUrl, null, null);
	}

	/**
	 * 根据本地的图片文件名加载图片
	 * @param fileName
	 * @param isOriginal 为true时内存不足会再尝试加载一次
	 * @return
	 */
	public static Bitmap loadLocalBitmap(final String fileName,
			boolean isOriginal) {
		// Reads fileName from the current activity's private files directory. Returns null if the
		// file is missing, if decoding throws, or if memory runs out twice.
		Bitmap bitmap = null;
		Activity activity = AppNavigator.getCurrentActivity();
		String filePath = activity.getFilesDir().getAbsolutePath() + "/"
				+ fileName;
		File file = new File(filePath);
		// getFilesDir is the directory openFileInput reads from, so a missing file returns null
		// before any stream is opened.
		if (!file.exists()) {
			return bitmap;
		}
		InputStream is = null;
		try {
			is = activity.openFileInput(fileName);
			bitmap = BitmapFactory.decodeStream(is);
		}
		catch (OutOfMemoryError e) {
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
			e.printStackTrace();
			// Retries once with isOriginal false, so a second out-of-memory error ends the
			// recursion and returns null.
			if (isOriginal) {
				bitmap = loadLocalBitmap(fileName, false);
			}
		}
		catch (Exception e) {
		}
		finally {
			if (is != null) {
				try {
					is.close();
				}
				catch (Exception ex) {
				}
			}
		}
		return bitmap;
	}

	/**
	 * Empty. Calling it only makes sure the class is initialised, which runs the static block.
	 */
	public static void init() {
	}

	public static void loadImageAsync(String url, ImageView imageView) {
		if (imageView == null || url == null) {
			return;
		}
		// The URL is stored as the view's tag before the thread starts. SetImageRunnable compares
		// it with the tag when the result arrives, so a view reused for another URL in the
		// meantime keeps the newer image.
		imageView.setTag(url);
		imageView.setImageResource(R.drawable.icon_bg);
		ImageLoadThread thread = new ImageLoadThread(url, imageView);
		thread.start();
	}

	public static void loadButtonImage(String url, Button button,
			Runnable callbackRunnable) {
		// A null or blank address leaves the button untouched.
		if (url == null || url.trim().length() == 0) {
			return;
		}
		// The background and the loading label are set on the calling thread. The no-argument
		// Handler binds to that thread's looper, so the caller needs a looper, and the result
		// runnables later run on that same thread.
		AppNavigator.setViewBackground(button, null);
		button.setText("加载中");
		Handler handler = new Handler();
		ButtonLoadThread thread = new ButtonLoadThread(url, handler, button,
				callbackRunnable);
		thread.start();
	}

	public static void clearAllCaches() {
		// Clears both the memory and disk caches; does nothing if the shared loader was never
		// built.
		if (bitmapUtils != null) {
			bitmapUtils.clearCache();
			bitmapUtils.clearDiskCache();
		}
	}

	/**
	 * Prefixes relative addresses exactly as the display methods do, so the cleared URL is the one
	 * they loaded. A null url throws at startsWith.
	 */
	public static void clearUrlCache(String url) {
		String temUrl = url;
		if (!(temUrl.startsWith("http://") || temUrl.startsWith("https://"))) {
			YunNanTV app = AppNavigator.getApp();
			if (app != null && app.getBaseUrl() != null) {
				temUrl = app.getBaseUrl() + temUrl;
			}
			else {
				temUrl = ServerConfig.getInstance().getServerUrl() + temUrl;
			}
		}
		bitmapUtils.clearCache(temUrl);
	}

}
