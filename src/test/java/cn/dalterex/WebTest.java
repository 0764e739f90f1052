/*
 * Drives WebActivity under Robolectric against the test server that AppRunner runs. One test
 * reaches a FAQ page through the feedback screen's icon dialog and checks the page served there.
 * The other launches a relative link, then hands an .apk URL to the page's WebViewClient, first on
 * a mobile network and then on Wi-Fi. loaded reads back what the WebView was told to load, and
 * network swaps the connection the app sees. The download test stops the server to make a download
 * fail and restarts it in finally.
 */
package cn.dalterex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.dalterex.activity.HomeActivity;
import cn.dalterex.activity.WebActivity;
import cn.dalterex.service.DownApkService;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** WebActivity: a link (relative ones on the server base), the FAQ pages, an .apk link downloaded on Wi-Fi only. */
@RunWith(RobolectricTestRunner.class)
public class WebTest {

	/**
	 * Gives the last URL the activity's WebView was asked to load, as Robolectric's shadow
	 * recorded it; no page is rendered.
	 */
	static String loaded(Activity web) {
		return shadowOf((WebView) web.findViewById(R.id.webView_content)).getLastLoadedUrl();
	}

	/**
	 * Makes a connected network of this type the active one for the app's ConnectivityManager; any
	 * type other than TYPE_WIFI is named MOBILE.
	 */
	static void network(int type) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = org.robolectric.shadows.ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0,
				true, NetworkInfo.State.CONNECTED);
		// the name a phone gives the network ("WIFI", "MOBILE"), which the app reads
		org.robolectric.util.ReflectionHelpers.setField(info, "mTypeName",
				type == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
		shadowOf(cm).setActiveNetworkInfo(info);
	}

	@Test
	public void theFeedbackPagesQuestionMarkOpensTheFaqOnTheServer() throws Exception {
		HomeActivity home = FeedbackTest.feedback();
		home.findViewById(R.id.icon_item).performClick();
		assertTrue(AppRunner.dialog().toString(), AppRunner.dialog().contains("影视包月订购详情"));
		assertTrue(AppRunner.clickDialog("影视包月订购详情"));
		Activity web = AppRunner.follow(home, a -> a instanceof WebActivity, 10000);
		assertTrue(AppRunner.screen(web).contains("影视包月订购详情"));
		String url = loaded(web);
		// The URL carries a t= parameter after the page name, so only the prefix up to it is
		// compared.
		assertTrue(url, url.startsWith(AppRunner.server().base() + "ynapp/question?html=morder&t="));
		// Downloads the same URL from the server to check the page's own text, not only its
		// address.
		assertTrue(new String(SettingsTest.download(url), "UTF-8").contains("影视包月每月15元"));
	}

	@Test
	public void anApkLinkIsDownloadedOnWifiOnly() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// the base the start (9906) gives the app
		((YunNanTV) app).setBaseUrl(AppRunner.server().base() + "ynapp/");
		// A relative link: with the base set above it becomes base + "ynapp/question?html=order",
		// as the next assertion shows.
		Intent intent = new Intent(app, WebActivity.class).putExtra("link", "question?html=order").putExtra("title", "活动");
		WebActivity web = AppRunner.launch(WebActivity.class, intent);
		assertEquals(AppRunner.server().base() + "ynapp/question?html=order", loaded(web));
		WebView view = (WebView) web.findViewById(R.id.webView_content);
		WebViewClient client = shadowOf(view).getWebViewClient();
		String apk = AppRunner.server().base() + "ynapp/yntv.apk";

		network(ConnectivityManager.TYPE_MOBILE);
		client.shouldOverrideUrlLoading(view, apk + "?from=web");
		assertNull("no download on the mobile network", shadowOf(app).getNextStartedService());

		network(ConnectivityManager.TYPE_WIFI);
		// On Wi-Fi the same link starts DownApkService.
		client.shouldOverrideUrlLoading(view, apk + "?from=web");
		Intent start = shadowOf(app).getNextStartedService();
		assertEquals(DownApkService.class.getName(), start.getComponent().getClassName());
		// The query string is dropped: apk + "?from=web" reaches the service as apk alone.
		assertEquals(apk, start.getStringExtra("url"));
		// Waits until a service connection is bound before the started download is run and its
		// install intent awaited.
		assertTrue(AppRunner.waitUntil(() -> shadowOf(app).getBoundServiceConnections().size() > 0, 10000));
		UpdateTest.runStarted(start);
		Intent install = UpdateTest.awaitInstall();
		File file = new File(install.getData().getPath());
		assertEquals("yntv.apk", file.getName());
		// The saved file must match, byte for byte, what the server serves for the same URL.
		assertArrayEquals(SettingsTest.download(apk), Files.readAllBytes(file.toPath()));

		// a later link starts another download; when it fails nothing is installed
		AppRunner.server().stop();
		try {
			client.shouldOverrideUrlLoading(view, apk);
			UpdateTest.runStarted(shadowOf(app).getNextStartedService());
			assertTrue("the download runs", PushTest.notifications().size() == 1);
			// The notification shown while the download runs must be gone within 30 seconds, once
			// the download has failed.
			assertTrue(AppRunner.waitUntil(() -> PushTest.notifications().isEmpty(), 30000));
			// Runs pending main-thread work first, so an install activity posted after the failure
			// would show up in the check below.
			shadowOf(android.os.Looper.getMainLooper()).idle();
			assertNull(shadowOf(app).getNextStartedActivity());
		} finally {
			AppRunner.restartServer();
		}
	}
}
