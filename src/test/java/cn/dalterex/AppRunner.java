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

import cn.dalterex.utils.PrefUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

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

	/** Taps the text as a finger would: the click goes to the nearest view around it that takes clicks (a list row, a button). */
	public static boolean tap(Activity activity, String text) {
		View v = find(activity.getWindow().getDecorView(), text);
		if (v == null) {
			return tapRow(activity.getWindow().getDecorView(), text);
		}
		while (v != null && !v.hasOnClickListeners() && v.getParent() instanceof View) {
			if (v.getParent() instanceof AbsListView) {
				AbsListView list = (AbsListView) v.getParent();
				int position = list.getPositionForView(v);
				list.performItemClick(v, position, list.getItemIdAtPosition(position));
				shadowOf(Looper.getMainLooper()).idle();
				return true;
			}
			v = (View) v.getParent();
		}
		if (v == null) {
			return false;
		}
		v.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return true;
	}

	/** Taps the row of a list showing this text that is not scrolled into view, as its adapter makes it; false when none shows it. */
	private static boolean tapRow(View v, String text) {
		if (v.getVisibility() != View.VISIBLE) {
			return false;
		}
		if (v instanceof AbsListView) {
			AbsListView list = (AbsListView) v;
			Adapter a = list.getAdapter();
			for (int i = 0; a != null && i < a.getCount(); i++) {
				View row = a.getView(i, null, list);
				View t = find(row, text);
				if (t != null) {
					while (t != row && !t.hasOnClickListeners()) {
						t = (View) t.getParent();
					}
					if (t.hasOnClickListeners()) {
						t.performClick();
					} else {
						list.performItemClick(row, i, a.getItemId(i));
					}
					shadowOf(Looper.getMainLooper()).idle();
					return true;
				}
			}
			return false;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				if (tapRow(((ViewGroup) v).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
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

	/** The texts of the dialog on top (the app's message dialogs, wheels, date pickers), or an empty list. */
	public static List<String> dialog() {
		android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		List<String> lines = new ArrayList<String>();
		if (d != null && d.isShowing()) {
			read(d.getWindow().getDecorView(), lines);
		}
		return lines;
	}

	/** Taps the view showing this text in the dialog on top; false when there is none. */
	public static boolean clickDialog(String text) {
		android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		View v = d == null || !d.isShowing() ? null : find(d.getWindow().getDecorView(), text);
		if (v == null) {
			return false;
		}
		v.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return true;
	}

	/** The text of the latest toast the app showed (its own toast layout included), or null. */
	public static String toast() {
		android.widget.Toast t = org.robolectric.shadows.ShadowToast.getLatestToast();
		if (t == null) {
			return null;
		}
		if (t.getView() != null) {
			List<String> lines = new ArrayList<String>();
			read(t.getView(), lines);
			return String.join(" ", lines);
		}
		return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
	}

	/** What one view shows (a page among the pages stacked in an activity): its visible texts and list rows. */
	public static List<String> screen(View view) {
		List<String> lines = new ArrayList<String>();
		if (view != null) {
			read(view, lines);
		}
		return lines;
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

	/** Turns the main looper while the app's threads work, until the condition holds; starts no activity. */
	public static boolean waitUntil(java.util.function.BooleanSupplier condition, long maxMillis) {
		long end = System.currentTimeMillis() + maxMillis;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				return false;
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				return false;
			}
		}
		return true;
	}

	/** The thread the activity holds in this field has ended within a few seconds. */
	public static boolean threadEnds(Activity activity, String field) throws InterruptedException {
		Thread thread = org.robolectric.util.ReflectionHelpers.getField(activity, field);
		thread.join(3000);
		return !thread.isAlive();
	}

	/**
	 * A user of this test alone in the server's store (name and nickname end in its new uid), logged in on this
	 * phone as the app remembers one.
	 */
	public static JsonObject loggedIn(String name, String nickname) {
		JsonObject u = new JsonObject();
		synchronized (server().store) {
			long uid = 1000;
			for (JsonElement e : server().store.table("users")) {
				uid = Math.max(uid, e.getAsJsonObject().get("uid").getAsLong());
			}
			u.addProperty("uid", uid + 1);
			u.addProperty("name", name + (uid + 1));
			u.addProperty("nickname", nickname + (uid + 1));
			u.addProperty("pwd", "123456");
			u.addProperty("active", true);
			u.addProperty("ltoken", "lt-" + name + "-" + (uid + 1));
			server().store.insert("users", u);
		}
		Application app = RuntimeEnvironment.getApplication();
		PrefUtils.saveValue(app, "u_id", u.get("uid").getAsString());
		PrefUtils.saveValue(app, "u_name", u.get("name").getAsString());
		PrefUtils.saveValue(app, "ltoken", u.get("ltoken").getAsString());
		((YunNanTV) app).loadUser();
		return u;
	}
}
