package cn.dalterex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.TextView;

import cn.dalterex.activity.HomeActivity;
import cn.dalterex.activity.IndexActivity;
import cn.dalterex.utils.AppNavigator;

import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSurfaceView;

/** Steps the video and movie tests share: the way in from the index, a finger's tap, the player's surface. */
final class VideoSteps {
	private VideoSteps() {
	}

	/** From the index screen (after its 1002 settings arrived) through a menu button to the home page showing this text. */
	static Activity open(String menu, String shows) {
		// the index sets the media host from its 1002 settings: cleared first, it tells when this visit's settings are in
		((YunNanTV) RuntimeEnvironment.getApplication()).setAlternateUrl(null);
		// Waits until this visit's 1002 settings have set the media host again.
		Activity index = AppRunner.follow(AppRunner.launch(IndexActivity.class, null),
				a -> AppNavigator.getApp().getAlternateUrl() != null, 10000);
		AppRunner.click(index, menu);
		return AppRunner.follow(index, a -> a instanceof HomeActivity && AppRunner.screen(a).toString().contains(shows), 15000);
	}

	/** Taps the first view showing this text that is on the screen (scrolled into view first), as a finger would. */
	static boolean tap(Activity activity, String text) {
		// Settled first, so the views have sizes and places to be tapped at.
		settle(activity);
		if (!tapVisible(activity, text)) {
			List<View> roots = reachable(activity);
			// Only the last root, the page on top, is searched for a list to scroll.
			if (!scrollTo(roots.get(roots.size() - 1), text)) {
				return false;
			}
			settle(activity);
			if (!tapVisible(activity, text)) {
				return false;
			}
		}
		settle(activity);
		return true;
	}

	/** Where a finger can reach: the whole window, or on the home screen its top bar and the page on top (pages stack up). */
	static List<View> reachable(Activity activity) {
		List<View> roots = new ArrayList<View>();
		if (activity instanceof HomeActivity && ((HomeActivity) activity).getCurrentFragment() != null) {
			roots.add(activity.findViewById(R.id.layout_top));
			roots.add(((HomeActivity) activity).getCurrentFragment().getView());
		} else {
			roots.add(activity.getWindow().getDecorView());
		}
		return roots;
	}

	/** The view with this id on the page a finger reaches (on the home screen: the page on top). */
	static View onPage(Activity activity, int id) {
		List<View> roots = reachable(activity);
		return roots.get(roots.size() - 1).findViewById(id);
	}

	private static boolean tapVisible(Activity activity, String text) {
		List<View> found = new ArrayList<View>();
		View decor = activity.getWindow().getDecorView();
		for (View root : reachable(activity)) {
			if (root != null) {
				find(root, text, found);
			}
		}
		for (View v : found) {
			// Asks the parents to scroll the view into sight at once, then lets the scroll finish.
			v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
			settle(activity);
			Rect r = new Rect();
			// A view clipped off the screen has no visible rect and is skipped.
			if (!v.getGlobalVisibleRect(r) || r.isEmpty()) {
				continue;
			}
			long t = SystemClock.uptimeMillis();
			// The touch goes to the window root at the view's centre, so whatever lies on top
			// there gets it, as with a finger. UP 50 ms after DOWN at the same point is a tap,
			// well short of a long press.
			decor.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, r.exactCenterX(), r.exactCenterY(), 0));
			decor.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, r.exactCenterX(), r.exactCenterY(), 0));
			return true;
		}
		return false;
	}

	/** Scrolls the first shown list holding a row with this text to that row, as a finger would. */
	private static boolean scrollTo(View v, String text) {
		if (!v.isShown()) {
			return false;
		}
		if (v instanceof AbsListView) {
			AbsListView list = (AbsListView) v;
			Adapter a = list.getAdapter();
			for (int i = 0; a != null && i < a.getCount(); i++) {
				// Rows off the screen are not children of the list. Each row is built from the
				// adapter, with no view to reuse, only to look for the text.
				View row = a.getView(i, null, list);
				List<View> found = new ArrayList<View>();
				find(row, text, found);
				if (!found.isEmpty()) {
					// setSelection brings the found row into the list's shown range.
					list.setSelection(i);
					return true;
				}
			}
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				if (scrollTo(((ViewGroup) v).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	/** Lets the screen run its animations (scrolls step when the screen is drawn) for a short while. */
	static void settle(Activity activity) {
		View decor = activity.getWindow().getDecorView();
		// Bitmap.createBitmap refuses a zero width or height, so a window not yet laid out still
		// gets a 1×1 canvas.
		Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()),
				Bitmap.Config.ARGB_8888));
		// 40 rounds of 20 ms give 800 ms of main-looper time. The window is drawn after each step
		// because scrolls advance as the view draws.
		for (int i = 0; i < 40; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			decor.draw(canvas);
		}
	}

	private static void find(View v, String text, List<View> found) {
		// A view that is not VISIBLE hides its whole subtree. Text matches only exactly, after
		// trimming.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && text.equals(String.valueOf(((TextView) v).getText()).trim())) {
			found.add(v);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				find(((ViewGroup) v).getChildAt(i), text, found);
			}
		}
	}

	/** The window system gives the player's video view its surface. */
	static void surfaceCreated(Activity player, int viewId) {
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) player.findViewById(viewId)).getFakeSurfaceHolder();
		// Iterates over a copy, so callbacks that add or remove callbacks while called leave the
		// loop intact.
		for (SurfaceHolder.Callback cb : new ArrayList<SurfaceHolder.Callback>(holder.getCallbacks())) {
			cb.surfaceCreated(holder);
		}
	}

	/** Presses a button of the dialog showing now (null when none shows). */
	static String answer(int button) {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		if (d == null || !d.isShowing()) {
			return null;
		}
		// The message is read before the click, which may dismiss the dialog.
		String message = String.valueOf(shadowOf(d).getMessage());
		d.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return message;
	}

	/** The app shows at most one toast in 1.5 s (DialogUtils): lets that time pass before an action whose toast is read. */
	static void toastsAllowed() {
		// 1600 ms is 100 ms past the 1.5 s window. Both the looper's clock and the wall clock
		// advance, whichever one the app measures with.
		long end = System.currentTimeMillis() + 1600;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				// An interrupt returns early, possibly before the window is over.
				return;
			}
		}
	}

	/** The phone is on Wi-Fi (Robolectric's default network is mobile data). */
	static void wifi() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Subtype 0, available, connected.
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
				true, NetworkInfo.State.CONNECTED);
		shadowOf(cm).setActiveNetworkInfo(wifi);
	}

	/** A user of this test alone in the server's store, logged in on this phone as the app remembers one. */
	static JsonObject loggedIn() {
		return AppRunner.loggedIn("moviefan", "影迷");
	}

	static final int YES = DialogInterface.BUTTON_POSITIVE;
	static final int NO = DialogInterface.BUTTON_NEGATIVE;
	static final int NEUTRAL = DialogInterface.BUTTON_NEUTRAL;
}
