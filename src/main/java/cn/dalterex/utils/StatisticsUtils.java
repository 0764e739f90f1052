/*
 * Offers, once per process, to add a home-screen shortcut for the app, then installs it by
 * broadcast. createShortcutIfAbsent looks the app label up in the launcher favorites provider,
 * trying the launcher2 authority before the older one, and falls back to the stored shortcut flag
 * when neither can be queried; only if no shortcut is found does it show the confirm dialog, whose
 * ShortcutDialogListener calls installShortcut.
 */
package cn.dalterex.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import cn.dalterex.R;
import cn.dalterex.SplashActivity;
import cn.dalterex.widget.CustomDialogBuilder;

public final class StatisticsUtils {

	/**
	 * Static, so the check runs at most once until the process restarts, even if the user
	 * declines.
	 */
	private static boolean shortcutChecked = false;
	private static final Uri favoritesUri2 = Uri.parse("content://com.android.launcher2.settings/favorites?notify=true");
	private static final Uri favoritesUri = Uri.parse("content://com.android.launcher.settings/favorites?notify=true");
	
	public static void createShortcutIfAbsent(Activity activity) {
		
		if (!shortcutChecked) {
			shortcutChecked = true;
			boolean installed = false;
			boolean dbOpt = true;
			String appLabel = activity.getString(R.string.app_name);
			final ContentResolver cr = activity.getContentResolver();
			Cursor c = cr.query(favoritesUri2, null, "title=?", new String[]{appLabel}, null);
			if (c != null) {
				// A favorites row whose title equals the app label counts as installed.
				installed = c.moveToFirst();
				c.close();
			} else {
				Cursor c2 = cr.query(favoritesUri, null, "title=?", new String[]{appLabel}, null);
				if (c2 != null) {
					installed = c2.moveToFirst();
					c2.close();
				} else {
					// launcher database not readable: fall back to the stored flag
					dbOpt = false;
					installed = PrefUtils.isShortcutCreated(activity);
				}
			}
			if (!installed) {
				CustomDialogBuilder builder = new CustomDialogBuilder(activity);
				builder.setTitle("创建快捷方式")
						.setMessage("确定创建快捷方式吗？");
		
				// The listener saves the flag only when the launcher database could not be read,
				// since only then is that flag consulted.
				ShortcutDialogListener dialogListener = new ShortcutDialogListener(activity, !dbOpt);
				builder.setPositiveButton("确定", dialogListener);
				builder.setNegativeButton("以后再说", dialogListener);
		    	builder.create().show();
			}
		}
	}
	
	public static void installShortcut(Activity activity) {
		Intent shortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		String title = activity.getString(R.string.app_name);
		shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, title);
		// The duplicate extra set to false asks the launcher not to add a second copy.
		shortcutIntent.putExtra("duplicate", false);
		ComponentName componentName = new ComponentName(
                activity.getApplicationContext(),
                SplashActivity.class);
		shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT,
				new Intent(Intent.ACTION_MAIN).setComponent(componentName));
		
		Intent.ShortcutIconResource shortcutIconResource = Intent.ShortcutIconResource.
				fromContext(activity.getApplicationContext(),
				R.drawable.yntv);
		shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
				shortcutIconResource);
		activity.sendBroadcast(shortcutIntent);
	}
}
