package cn.dalterex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.dalterex.activity.HomeActivity;
import cn.dalterex.utils.CrashHandlers;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Crash report: once a player has installed CrashHandler, an uncaught exception goes to the server (ugc exception). */
@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {

	@Test
	public void anUncaughtExceptionIsReportedWithTheScreenAndTheStack() throws Exception {
		// The default handler is shared across the whole JVM; it is restored in finally so later
		// tests do not inherit the recording one.
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		List<Throwable> handedOn = new CopyOnWriteArrayList<Throwable>();
		// Set before the app installs its handler, so this is the handler the crash is handed on
		// to.
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> handedOn.add(e));
		try {
			HomeShellTest.home();
			// what PlayerRtmpActivity/PlayerVtmActivity do when they open (two players: two handlers), the crash
			// reported once and handed on to the handler that was there before
			CrashHandlers.installCrashHandler();
			// A second install must neither report the crash twice nor hand it on twice; the size
			// checks below hold both.
			CrashHandlers.installCrashHandler();
			Thread worker = new Thread("player-worker") {
				@Override
				public void run() {
					throw new IllegalStateException("解码器初始化失败");
				}
			};
			worker.start();
			// Waits at most 20 s for the worker to die before the report is read.
			worker.join(20000);
			List<JsonObject> reports = AppRunner.server().store.rows("exceptions",
					e -> e.has("logs") && e.get("logs").getAsString().contains("解码器初始化失败"));
			assertTrue(reports.size() == 1);
			String logs = reports.get(0).get("logs").getAsString();
			assertTrue(logs, logs.startsWith("Act:class " + HomeActivity.class.getName() + "\n"));
			// "$1" is the anonymous Thread subclass above; frames appear as class:method:.
			assertTrue(logs, logs.contains(CrashReportTest.class.getName() + "$1:run:"));
			assertEquals(1, handedOn.size());
			assertEquals("解码器初始化失败", handedOn.get(0).getMessage());
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(before);
		}
	}
}
