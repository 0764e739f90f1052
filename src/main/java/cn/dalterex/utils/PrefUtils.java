/*
 * Reads and writes the private SharedPreferences file named app, which holds the user id, launch
 * and shortcut flags, version codes, device flags and the last location. Some methods fall back to
 * AppNavigator's context when given null, while getInt, saveInt, isFirstLaunch and
 * markFirstLaunchDone always use AppNavigator's current activity instead. Each write is committed
 * at once with commit. Values written by saveValue are always text, and getInt copes with keys
 * stored either as ints or as text.
 */
package cn.dalterex.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public final class PrefUtils {

	/**
	 * Fixed to six decimals with US symbols so stored coordinates always use a dot, e.g. 25.0406
	 * becomes 25.040600, whatever the device locale.
	 */
	private final static DecimalFormat sixDecimalFormat = new DecimalFormat("0.000000",
			new DecimalFormatSymbols(Locale.US));

	public static void removePref(Context context, String key) {
		if (context == null) {
			context = AppNavigator.getContext();
		}
		SharedPreferences preferences = context.getSharedPreferences("app",
				Context.MODE_PRIVATE);
		Editor edit = preferences.edit();
		edit.remove(key);
		edit.commit();
	}

	public static void saveValue(Context context, String p1, Object o) {
		if (context == null) {
			context = AppNavigator.getContext();
		}
		SharedPreferences preferences = context.getSharedPreferences("app",
				Context.MODE_PRIVATE);
		Editor edit = preferences.edit();
		// Stores the toString text of any object, or null when o is null; putString with null
		// removes the key.
		edit.putString(p1, o != null ? o.toString() : null);
		edit.commit();
	}

	public static int getInt(String key) {
		int value = 0;
		SharedPreferences preferences = AppNavigator.getCurrentActivity()
				.getSharedPreferences("app",
						Context.MODE_PRIVATE);
		try {
			// getInt throws ClassCastException when the key holds a string, which sends control to
			// the text fallback.
			value = preferences.getInt(key, 0);
		} catch (Exception e) {
			// the value may have been stored as a string
			String v = null;
			try {
				v = preferences.getString(key,  "");
			} catch (Exception e1) {
			}
			// Empty or unparsable text leaves the result at 0, e.g. "12" gives 12 but "abc" gives
			// 0.
			if (v != null && v.length() > 0) {
				try {
					value = Integer.parseInt(v);
				} catch (Exception e1) {
				}
			}
		}
		return value;
	}
	
	public static int getInt(String p1, int defaultValue) {
		int value = defaultValue;
		SharedPreferences preferences = AppNavigator.getCurrentActivity()
				.getSharedPreferences("app",
						Context.MODE_PRIVATE);
		try {
			// Same fallback as getInt(key), but a missing or unparsable value yields defaultValue
			// instead of 0.
			value = preferences.getInt(p1, defaultValue);
		} catch (Exception e) {
			String v = null;
			try {
				v = preferences.getString(p1,  "");
			} catch (Exception e1) {
			}
			if (v != null && v.length() > 0) {
				try {
					value = Integer.parseInt(v);
				} catch (Exception e1) {
				}
			}
		}
		return value;
	}

	public static void saveInt(String key, int value) {
		SharedPreferences preferences = AppNavigator.getCurrentActivity().getSharedPreferences("app",
				Context.MODE_PRIVATE);
		Editor edit = preferences.edit();
		edit.putInt(key, value);
		edit.commit();
	}

	public static long getUid(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("app",
				Context.MODE_PRIVATE);
		// -1 means no uid has been saved. Login stores the id as text under "u_id".
		try {
			// Trims before parsing, so " 42 " yields 42; an empty or non-numeric value falls to
			// the catch.
			return Long.parseLong(preferences.getString("u_id", "").trim());
		} catch (Exception e) {
			return -1;
		}
	}
	
	public static String getString(Context context, String key) {
		if (context == null) {
			context = AppNavigator.getContext();
		}
		SharedPreferences p = context.getSharedPreferences("app",
				Context.MODE_PRIVATE);
		return p.getString(key, "");
	}

	/**
	 * uid must not be null: it is unboxed for Long.toString, and is stored as text to match
	 * getUid.
	 */
	public static void saveUid(Context context, Long uid) {
		SharedPreferences p = context.getSharedPreferences("app",
				Context.MODE_PRIVATE);
		Editor edit = p.edit();
		edit.putString("u_id", Long.toString(uid));
		edit.commit();
	}

	/**
	 * True only when the stored browsed_ver equals the running version code; a missing key reads
	 * as 0.
	 */
	public static boolean isBrowsedCurrentVersion(Context context) {
		int curVer = AppNavigator.getVersionCode();
		SharedPreferences sp = context.getSharedPreferences("app", Context.MODE_PRIVATE);
		return sp.getInt("browsed_ver", 0) == curVer;
	}

	public static void saveBrowsedVersion(Context context) {
		int curVer = AppNavigator.getVersionCode();
		SharedPreferences p = context.getSharedPreferences("app", Context.MODE_PRIVATE);
		Editor e = p.edit();
		e.putInt("browsed_ver", curVer);
		e.commit();
	}

	/**
	 * True until markFirstLaunchDone stores 1 under g3.
	 */
	public static boolean isFirstLaunch() {
		SharedPreferences sp = AppNavigator.getCurrentActivity().getSharedPreferences("app",
				Context.MODE_PRIVATE);
		return sp.getInt("g3", 0) == 0;
	}
	
	public static boolean isShortcutCreated(Activity activity) {
		SharedPreferences sp = activity.getSharedPreferences("app",
				Context.MODE_PRIVATE);
		return sp.getBoolean("shortcut", false);
	}

	public static void markFirstLaunchDone() {
		SharedPreferences p = AppNavigator.getCurrentActivity().getSharedPreferences("app",
				Context.MODE_PRIVATE);
		Editor e = p.edit();
		e.putInt("g3", 1);
		e.commit();
	}
	
	public static void saveShortcutCreated(Activity activity) {
		SharedPreferences p = activity.getSharedPreferences("app",
				Context.MODE_PRIVATE);
		Editor e = p.edit();
		e.putBoolean("shortcut", true);
		e.commit();
	}

	public static void saveLocation(Context context, double lat, double lng) {

		// A zero latitude or longitude is treated as no fix and not saved, so the earlier location
		// stays.
		if (lat == 0d || lng == 0d) return;
		if (context == null) {
			context = AppNavigator.getContext();
		}
		String latText = sixDecimalFormat.format(lat);
		String lngText = sixDecimalFormat.format(lng);
		SharedPreferences p = context.getSharedPreferences("app",
				Context.MODE_PRIVATE);
		Editor e = p.edit();
		e.putString("lat", latText);
		e.putString("lng", lngText);
		e.commit();
	}

	/**
	 * Returns {lat, lng} or null: null when no latitude is stored, when either part is missing or
	 * unparsable, or when either parses to 0.
	 */
	public static double[] getLocation(Context context) {
		double[] re = null;
		SharedPreferences sp = context.getSharedPreferences("app", Context.MODE_PRIVATE);
		String lat = sp.getString("lat", "");
		String lng = null;
		if (lat.length() == 0) {
			lat = null;
		} else {
			lng = sp.getString("lng", "");
			// Joins the two texts as "lat,lng" and splits them again below, e.g.
			// 25.040600,102.712000 gives parts 25.040600 and 102.712000.
			lat += "," + lng;
		}
		if (lat == null || lat.length() == 0)
			return re;
		String[] parts = lat.split(",");
		Double lt = null;
		Double lg = null;
		try {
			lt = Double.parseDouble(parts[0]);
			lg = Double.parseDouble(parts[1]);
		} catch (Exception e) {
			return re;
		}
		// lt and lg are boxed, so != 0.0 unboxes them and compares numerically.
		if (lt != null && lg != null && lt != 0.0 && lg != 0.0) {
			re = new double[] { lt, lg };
		}
		return re;
	}

	public static boolean isAppVersionCurrent(Context context) {
		int curVer = AppNavigator.getVersionCode();
		SharedPreferences p = context.getSharedPreferences("app", Context.MODE_PRIVATE);
		// -1 marks a missing key; only a positive stored code equal to the current one counts as
		// current.
		int ver = p.getInt("app_ver_code", -1);
		return ver > 0 && ver == curVer;
	}

	public static void saveAppVersionCode(Context context, int curVer) {
		// Codes of 0 or less are not saved, so the stored value is always positive.
		if (curVer <= 0)
			return;
		SharedPreferences p = context.getSharedPreferences("app", Context.MODE_PRIVATE);
		Editor e = p.edit();
		e.putInt("app_ver_code", curVer);
		e.commit();
	}

	public static int getSupportRtmpLib(Context context) {
		SharedPreferences sp = context.getSharedPreferences("app", Context.MODE_PRIVATE);
		// -1 when nothing has been saved; getLowEndFlag uses the same default.
		return sp.getInt("support_rtmp_lib", -1);
	}

	public static int getLowEndFlag(Context context) {
		SharedPreferences sp = context.getSharedPreferences("app", Context.MODE_PRIVATE);
		return sp.getInt("low_end", -1);
	}

	public static void setLowEndFlag(Context context, int flag) {
		SharedPreferences p = context.getSharedPreferences("app", Context.MODE_PRIVATE);
		Editor e = p.edit();
		e.putInt("low_end", flag);
		e.commit();
	}

	public static void saveSupportRtmpLib(Context context, int lib) {
		SharedPreferences p = context.getSharedPreferences("app", Context.MODE_PRIVATE);
		Editor e = p.edit();
		e.putInt("support_rtmp_lib", lib);
		e.commit();
	}
}
