package cn.dalterex.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.dalterex.bean.UpFileVo;
import cn.dalterex.utils.AppNavigator;
import cn.dalterex.utils.NetworkUtils;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public final class HttpUtils {
	/**
	 * Built on the first getClient call and cleared by shutdown2; all requests share its
	 * thread-safe connection pool.
	 */
	private static HttpClient client;
	private static final Charset utf8 = Charset.forName("UTF-8");
	// user-agent
	private static String userAgent = AppNavigator.buildDeviceInfo();
	// 请求失败时的提示信息
	private static String errorMessage;

	static {
		try {
			// If the context or resource lookup fails, errorMessage stays null, and callbacks then
			// receive null.
			errorMessage = AppNavigator.getContext().getString(2131165196);
		} catch (Exception e) {
		}
	}

	/**
	 * Returns the decoded image, or null when the request, the decoding or any other step fails.
	 * The entity is buffered in memory first, so decodeStream reads from a complete copy.
	 */
	public final static Bitmap fetchBitmap(String url) {
		Bitmap mapper = null;
		if (!url.startsWith("http://")) {
			url = ServerConfig.getInstance().getServerUrl() + url;
		}
		InputStream is = null;
		try {
			HttpUriRequest request = new HttpGet(url);
			HttpResponse response = getClient().execute(request);
			HttpEntity entity = response.getEntity();
			BufferedHttpEntity bufferedEntity = new BufferedHttpEntity(entity);
			is = bufferedEntity.getContent();
			mapper = BitmapFactory.decodeStream(is);
			return mapper;
		} catch (Exception e) {
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return mapper;
	}

	/**
	 * Rebuilds the device string; the shared client picks it up on its next getClient call.
	 */
	public final static void reloadUserAgent() {
		userAgent = AppNavigator.buildDeviceInfo();
	}

	public static void runAsync(final Runnable runnable) {
		// When lastClickTime is below 1, the task runs synchronously on the caller's thread;
		// otherwise an AsyncRunnerThread runs it.
		if (AppNavigator.lastClickTime < 1L) {
			runnable.run();
		} else {
			(new AsyncRunnerThread(runnable)).start();
		}
	}

	/**
	 * Form post with no extra object; it delegates to the four-argument form.
	 */
	public static void postParams(String url, List<NameValuePair> params,
			HttpCallback callback) {
		postParams(url, params, null, callback);
	}

	/**
	 * Posts URL-encoded UTF-8 form fields and reports through the callback, passing extra back
	 * unchanged in every case. The current network type name goes into a net header when one is
	 * available.
	 */
	public static void postParams(String url, List<NameValuePair> params,
			Object extra, HttpCallback callback) {
		if (!url.startsWith("http://")) {
			url = ServerConfig.getInstance().getServerUrl() + url;
		}
		try {
			int status = 0;
			try {
				HttpClient cl = getClient();
				HttpPost httpPost = new HttpPost(url);
				String net = NetworkUtils.getNetworkTypeName();
				if (net != null) {
					httpPost.setHeader("net", net);
				}
				// With null or empty params, the POST is sent without a body.
				if ((params != null) && (params.size() > 0)) {
					httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
				}
				HttpResponse response = cl.execute(httpPost);
				status = response.getStatusLine().getStatusCode();
				// Only 200 counts as success, with the body read as a string; any other status,
				// such as 404, goes to httpError with that code.
				if (status == 200) {
					String str = EntityUtils.toString(response.getEntity());
					if (callback != null) {
						callback.httpSuccess(str, extra);
					}
				} else if (callback != null) {
					callback.httpError(status, errorMessage, extra);
				}
			} catch (ConnectTimeoutException e) {
				// Connect timeouts and refused host connections both report code 21.
				e.printStackTrace();
				if (callback != null) {
					callback.httpError(21, errorMessage, extra); // 网络连接超时
				}
			} catch (HttpHostConnectException e) {
				e.printStackTrace();
				if (callback != null) {
					callback.httpError(21, errorMessage, extra); // 网络连接超时
				}
			}
			catch (Exception e) {
				e.printStackTrace();
				if (callback != null) {
					// status stays 0 when the failure happened before a response arrived, so
					// errorMessage then comes with code 0.
					callback.httpError(status, errorMessage, extra);
				}
			}
		} catch (Throwable e) {
			throw e;
		}
	}

	/**
	 * Uploads text fields plus one required video file and an optional photo as multipart parts,
	 * with byte progress sent to the listener. Result text goes to onNotice on a 200 response.
	 * onText receives errorMessage for a missing video, any other status or any exception.
	 */
	public static void uploadFiles(String url, Map<String, String> map,
			String videoPath, String photoPath, CoreListener listener) {
		if (!url.startsWith("http://")) {
			url = ServerConfig.getInstance().getUgcUrl() + url;
		}
		HttpResponse response = null;
		try {
			try {
				HttpClient cl = getClient();
				HttpPost httpPost = new HttpPost(url);
				org.apache.http.entity.mime.MultipartEntity reqEntity = new ProgressMultipartEntity(
						HttpMultipartMode.BROWSER_COMPATIBLE, HttpUtils.utf8,
						listener);
				if ((map != null) && (map.size() > 0)) {
					// Fields whose value is null or only whitespace are left out, so a value of "
					// " adds no part.
					for (Map.Entry<String, String> entry : map.entrySet()) {
						if (entry.getValue() == null
								|| entry.getValue().trim().length() <= 0)
							continue;
						reqEntity.addPart(entry.getKey(), new StringBody(entry
								.getValue(), HttpUtils.utf8));
					}
				}
				// No request is sent unless the video file exists.
				if (videoPath == null || videoPath.trim().length() == 0
						|| !(new File(videoPath)).exists()) {
					listener.onText(errorMessage);
					return;
				}
				FileBody video = new FileBody(new File(videoPath));
				reqEntity.addPart("video", video);
				if (photoPath != null && photoPath.length() > 0) {
					File f = new File(photoPath);
					if (f.exists()) {
						FileBody photo = new FileBody(f);
						reqEntity.addPart("photo", photo);
					}
					
				}
				httpPost.setEntity(reqEntity); // 设置entity，并执行请求。
				// The total body size is reported through onProgress2 before sending, so the later
				// cumulative counts from ProgressMultipartEntity can be compared against it.
				long tm = reqEntity.getContentLength();
				listener.onProgress2(tm);
				response = cl.execute(httpPost);
				if (response.getStatusLine().getStatusCode() == 200) {
					String str = EntityUtils.toString(response.getEntity());
					if (listener != null)
						listener.onNotice(str);
				} else {
					if (listener != null)
						listener.onText(errorMessage);
				}
				return;
			} catch (Exception e) {
				if (listener != null)
					listener.onText(errorMessage);
			}
		} catch (Throwable e) {
			throw e;
		} 
	}

	/**
	 * Multipart upload of text fields and a list of files, each sent with its UpFileVo name as the
	 * part name. Entries with an empty name, a null path or a missing file are skipped, so a
	 * request with only text fields can still be sent.
	 */
	public static void uploadFileList(String url, Map<String, String> map,
			List<UpFileVo> fileNames, CoreListener listener) {
		if (!url.startsWith("http://")) {
			url = ServerConfig.getInstance().getUgcUrl() + url;
		}
		try {
			try {
				HttpClient cl = getClient();
				HttpPost httpPost = new HttpPost(url);
				org.apache.http.entity.mime.MultipartEntity reqEntity = new ProgressMultipartEntity(
						HttpMultipartMode.BROWSER_COMPATIBLE, HttpUtils.utf8,
						listener);
				if ((map != null) && (map.size() > 0)) {
					for (Map.Entry<String, String> entry : map.entrySet()) {
						if (entry.getValue() == null
								|| entry.getValue().trim().length() <= 0)
							continue;
						reqEntity.addPart(entry.getKey(), new StringBody(entry
								.getValue(), HttpUtils.utf8));
					}
				}
				if (fileNames != null) {
					for (UpFileVo name : fileNames) {
						String fname = name.getName();
						if (fname == null || fname.length() == 0)
							continue;
						String path = name.getPath();
						if (path == null)
							continue;
						File targetFile = new File(path);
						if (!targetFile.exists())
							continue;
						FileBody file4 = new FileBody(targetFile);
						reqEntity.addPart(fname, file4);
					}
				}
				httpPost.setEntity(reqEntity); // 设置entity，并执行请求。
				long tm = reqEntity.getContentLength();
				listener.onProgress2(tm);
				HttpResponse response = cl.execute(httpPost);
				if (response.getStatusLine().getStatusCode() == 200) {
					String str = EntityUtils.toString(response.getEntity());
					listener.onNotice(str);
				} else {
					listener.onText(errorMessage);
				}
				return;
			} catch (Exception e) {
				listener.onText(errorMessage);
			}
		} catch (Throwable e) {
			throw e;
		} 
	}

	/**
	 * Builds the client once under the class lock with these settings: HTTP/1.1, UTF-8 content,
	 * Expect: 100-continue and up to 50 pooled connections in total and per route. It also sets
	 * 4096-byte socket buffers, a 5 s wait for a pooled connection, and 10 s each for connect and
	 * read. Later calls reuse the client and only refresh its User-Agent.
	 */
	public static synchronized HttpClient getClient() {
		if (client == null) {
			HttpParams params = new BasicHttpParams();
			// http协议
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			// 设置编码
			HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);
			// 启用 Expect: 100-continue
			HttpProtocolParams.setUseExpectContinue(params, true);
			// user-agent
			if (userAgent.indexOf("_u") == -1) {
				// In both branches, a device string without "_u" is rebuilt before it is used.
				userAgent = AppNavigator.buildDeviceInfo();
			}
			HttpProtocolParams.setUserAgent(params, userAgent);
			// 连接数设置
			ConnManagerParams.setMaxTotalConnections(params, 50);
			ConnPerRouteBean connPerRoute = new ConnPerRouteBean(50);
			ConnManagerParams.setMaxConnectionsPerRoute(params, connPerRoute);

			HttpConnectionParams.setSocketBufferSize(params, 8192 / 2);

			// 从连接池获取连接的超时
			ConnManagerParams.setTimeout(params, 5000);

			// 连接超时
			HttpConnectionParams.setConnectionTimeout(params, 10000);
			// 请求超时
			HttpConnectionParams.setSoTimeout(params, 10000);

			// Plain sockets serve http on port 80, and the default SSL factory serves https on
			// port 443.
			SchemeRegistry schemeRegistry = new SchemeRegistry();
			schemeRegistry.register(new Scheme("http", PlainSocketFactory
					.getSocketFactory(), 80));
			schemeRegistry.register(new Scheme("https", SSLSocketFactory
					.getSocketFactory(), 443));

			// 使用线程安全的连接管理来创建HttpClient
			ClientConnectionManager conMgr = new ThreadSafeClientConnManager(
					params, schemeRegistry);
			client = new DefaultHttpClient(conMgr, params);
		} else {
			// user-agent
			if (userAgent.indexOf("_u") == -1) {
				userAgent = AppNavigator.buildDeviceInfo();
			}
			HttpProtocolParams.setUserAgent(client.getParams(), userAgent);
		}
		return client;
	}

	/**
	 * Posts form fields where only the status matters: the body is consumed so the pooled
	 * connection can be reused. A 200 or 204 counts as success, with null arguments; other
	 * statuses are reported with their code, and exceptions with 0.
	 */
	public static void postWithStatus(String url, List<NameValuePair> params,
			HttpCallback callback) {
		if (!url.startsWith("http://")) {
			url = ServerConfig.getInstance().getServerUrl() + url;
		}
		try {
			HttpClient cl = getClient();
			HttpPost httpPost = new HttpPost(url);
			if ((params != null) && (params.size() > 0)) {
				httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			}
			HttpResponse response = cl.execute(httpPost);
			int status = response.getStatusLine().getStatusCode();
			HttpEntity entity = response.getEntity();
			if (entity != null) {
				entity.consumeContent();
			}
			if ((status == 200) || (status == 204)) {
				if (callback != null) {
					callback.httpSuccess(null, null);
				}
			} else if (callback != null) {
				callback.httpError(status, errorMessage, null);
			}
		} catch (Exception e) {
			if (callback != null) {
				callback.httpError(0, errorMessage, null);
			}
		}
	}

	/**
	 * Uploads text fields and several photos, each added under the same part name, photo. A null
	 * or empty path list sends nothing and reports errorMessage.
	 */
	public static void uploadPhotos(String url, Map<String, String> map,
			List<String> filePaths, CoreListener listener) {
		if (!url.startsWith("http://")) {
			url = ServerConfig.getInstance().getUgcUrl() + url;
		}
		HttpResponse response = null;
		try {
			try {
				HttpClient cl = getClient();
				HttpPost httpPost = new HttpPost(url);
				org.apache.http.entity.mime.MultipartEntity reqEntity = new ProgressMultipartEntity(
						HttpMultipartMode.BROWSER_COMPATIBLE, HttpUtils.utf8,
						listener);
				if ((map != null) && (map.size() > 0)) {
					for (Map.Entry<String, String> entry : map.entrySet()) {
						if (entry.getValue() == null
								|| entry.getValue().trim().length() <= 0)
							continue;
						reqEntity.addPart(entry.getKey(), new StringBody(entry
								.getValue(), HttpUtils.utf8));
					}
				}
				if (filePaths == null || filePaths.size() == 0) {
					listener.onText(errorMessage);
					return;
				}
				for (String name : filePaths) {
					// Empty paths are skipped; unlike uploadFileList, this loop does not check
					// whether the file exists.
					if (name.length() == 0)
						continue;
					FileBody photo = new FileBody(new File(name));
					reqEntity.addPart("photo", photo);
				}
				httpPost.setEntity(reqEntity); // 设置entity，并执行请求。
				long tm = reqEntity.getContentLength();
				listener.onProgress2(tm);
				response = cl.execute(httpPost);
				if (response.getStatusLine().getStatusCode() == 200) {
					String str = EntityUtils.toString(response.getEntity());
					if (listener != null)
						listener.onNotice(str);
				} else {
					if (listener != null)
						listener.onText(errorMessage);
					return;
				}

			} catch (Exception e) {
				if (listener != null)
					listener.onText(errorMessage);
			}
		} catch (Throwable e) {
			throw e;
		} 
	}

	/**
	 * Shuts down the pooled connection manager, ignoring any errors, and clears the client so the
	 * next getClient call builds a new one.
	 */
	public static void shutdown2() {
		if (client != null) {
			try {
				client.getConnectionManager().shutdown();
			} catch (Exception e) {
			}
			client = null;
		}
	}
}
