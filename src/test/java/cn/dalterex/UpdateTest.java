/*
 * Drives the app's upgrade path end to end against the test server. The test raises the server's
 * "minVerCode" setting, opens a home menu entry and answers the upgrade dialog. It then takes the
 * recorded start intent for DownApkService and hands it to the bound service through runStarted.
 * It checks the notification that follows and waits in awaitInstall for the install request. Last,
 * it compares the saved APK byte for byte with a direct download, and the finally block puts the
 * setting back.
 */
package cn.dalterex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;

import cn.dalterex.activity.HomeActivity;
import cn.dalterex.service.DownApkService;
import cn.dalterex.service.ServiceBinder;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Updates: a server telling an old app to upgrade (code 33) → the upgrade dialog → DownApkService with its notification. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

	/** The system hands a start (startService) to the running, bound DownApkService. */
	static void runStarted(Intent start) {
		Application app = RuntimeEnvironment.getApplication();
		// A one-element array lets the anonymous connection pass the service back out of its
		// callback, since a captured local must be effectively final.
		final DownApkService[] running = new DownApkService[1];
		ServiceConnection conn = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder binder) {
				running[0] = ((ServiceBinder) binder).getService();
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
			}
		};
		app.bindService(new Intent(app, DownApkService.class), conn, 0);
		// Idling the main looper delivers onServiceConnected; without it running[0] would still be
		// null at the assert.
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull("the download service runs", running[0]);
		// Robolectric only records startService intents, so the recorded intent is handed to the
		// bound service by hand, with start id 1.
		running[0].onStartCommand(start, 0, 1);
		app.unbindService(conn);
	}

	/** Waits for the package installer to be asked to install a downloaded APK. */
	static Intent awaitInstall() {
		Application app = RuntimeEnvironment.getApplication();
		assertTrue(AppRunner.waitUntil(() -> {
			Intent next = shadowOf(app).peekNextStartedActivity();
			// Started activities that are not ACTION_VIEW are discarded so the peek reaches the
			// install request; peeking instead of taking leaves that request queued for the read
			// after the wait.
			while (next != null && !Intent.ACTION_VIEW.equals(next.getAction())) {
				shadowOf(app).getNextStartedActivity();
				next = shadowOf(app).peekNextStartedActivity();
			}
			return next != null;
		}, 30000));
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		return install;
	}

	@Test
	public void anOldAppIsToldToUpgradeAndDownloadsWithANotification() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The test expects the app's version code to be below 400, which is why the upgrade dialog
		// must appear.
		AppRunner.server().store.config().addProperty("minVerCode", 400);
		try {
			HomeActivity home = HomeShellTest.home();
			HomeShellTest.menu(home, "电视互动");
			assertTrue(AppRunner.waitUntil(() -> AppRunner.dialog().contains("您有新版本需要更新"), 20000));
			assertTrue(AppRunner.clickDialog("更新"));
			Intent start = shadowOf(app).getNextStartedService();
			assertEquals(DownApkService.class.getName(), start.getComponent().getClassName());
			String url = start.getStringExtra("url");
			// Only the prefix up to "?t=" is fixed; the value after it is not checked.
			assertTrue(url, url.startsWith(AppRunner.server().base() + "ynapp/yntv.apk?t="));

			runStarted(start);
			// The download notification is taken as the most recently posted one.
			Notification shown = PushTest.notifications().get(PushTest.notifications().size() - 1);
			assertEquals("云南台更新", String.valueOf(shown.tickerText));
			assertEquals(R.layout.down_apk_layout, shown.contentView.getLayoutId());

			Intent install = awaitInstall();
			File apk = new File(install.getData().getPath());
			assertEquals("yntv.apk", apk.getName());
			// The reference bytes come from the same path without the "?t=" query.
			assertArrayEquals(SettingsTest.download(AppRunner.server().base() + "ynapp/yntv.apk"), Files.readAllBytes(apk.toPath()));
			assertTrue("the notification goes when the download ends", PushTest.notifications().isEmpty());
		} finally {
			// Reset in finally so tests sharing the server see 0 again even when an assertion
			// above fails.
			AppRunner.server().store.config().addProperty("minVerCode", 0);
		}
	}
}
