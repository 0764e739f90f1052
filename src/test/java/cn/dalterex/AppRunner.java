package cn.dalterex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.StandInServer;

/**
 * Runs the app as a phone would under Robolectric: the server stand-in on a free local port, activities
 * started as the app starts them, the main looper turned while the app's threads work, and each screen read
 * back as text.
 */
public final class AppRunner {
	private static StandInServer server;

	private AppRunner() {
	}

	/** The one server stand-in of this process; the app is pointed at it before it starts. */
	public static synchronized StandInServer server() {
		if (server == null) {
			try {
				server = StandInServer.startForApp();
			} catch (java.io.IOException e) {
				throw new IllegalStateException(e);
			}
		}
		return server;
	}

	/** Starts the server stand-in again on its port, after a test stopped it. */
	public static synchronized void restartServer() {
		try {
			int port = server.port();
			server = StandInServer.start(port);
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public static <T extends Activity> T launch(Class<T> type, Intent intent) {
		server();
		ActivityController<T> c = intent == null ? Robolectric.buildActivity(type) : Robolectric.buildActivity(type, intent);
		return c.setup().get();
	}

	/** Lets the app work (its threads, the main looper, the activities it starts) until the condition holds. */
	public static Activity follow(Activity current, Predicate<Activity> until, long maxMillis) {
		Application app = RuntimeEnvironment.getApplication();
		long end = System.currentTimeMillis() + maxMillis;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Intent next = shadowOf(app).getNextStartedActivity();
			if (next == null && current != null) {
				next = shadowOf(current).getNextStartedActivity();
			}
			if (next != null && next.getComponent() != null) {
				current = start(next);
			}
			if (current != null && until.test(current)) {
				return current;
			}
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				break;
			}
		}
		return current;
	}

	@SuppressWarnings("unchecked")
	private static Activity start(Intent intent) {
		try {
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			return Robolectric.buildActivity(type, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Taps the first visible view showing this text, as a user would; false when none shows it. */
	public static boolean click(Activity activity, String text) {
		View v = find(activity.getWindow().getDecorView(), text);
		if (v == null) {
			return false;
		}
		v.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return true;
	}

	private static View find(View v, String text) {
		if (v.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (v instanceof TextView && text.equals(String.valueOf(((TextView) v).getText()).trim())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = find(((ViewGroup) v).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** What the activity shows: its visible texts, and the rows of its lists. */
	public static List<String> screen(Activity activity) {
		List<String> lines = new ArrayList<String>();
		read(activity.getWindow().getDecorView(), lines);
		return lines;
	}

	private static void read(View v, List<String> lines) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			CharSequence t = ((TextView) v).getText();
			if (t != null && t.toString().trim().length() > 0) {
				lines.add(t.toString().trim());
			}
		}
		if (v instanceof AbsListView) {
			Adapter a = ((AbsListView) v).getAdapter();
			for (int i = 0; a != null && i < a.getCount(); i++) {
				List<String> row = new ArrayList<String>();
				read(a.getView(i, null, (ViewGroup) v), row);
				lines.add("row " + i + ": " + String.join(" | ", row));
			}
			return;
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				read(g.getChildAt(i), lines);
			}
		}
	}
}
