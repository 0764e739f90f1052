package cn.dalterex.utils.chat;

import android.os.Build;

/**
 * Platform checks used by the chat and player code.
 */
public class Utils {

	/**
	 * True from Android 4.1 (Jelly Bean, API 16) on.
	 */
	public static boolean hasJellyBean() {
		// Checked at run time, so calls that need API 16 can be skipped on older devices.
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
	}
}
