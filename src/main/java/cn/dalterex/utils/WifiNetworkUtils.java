/*
 * Reports the current network as an int code read from the system ConnectivityManager of the
 * activity AppNavigator has current. The two methods differ in what they test and in how they
 * treat a missing network and errors.
 */
package cn.dalterex.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class WifiNetworkUtils {

	/**
	 * Returns 1 for any available network that is not roaming, 0 for a roaming or unavailable
	 * network, and -1 only when an exception, such as from a null current activity, was swallowed.
	 */
	public static int getNetworkTypeQuiet() {

		int networkType = -1;
		try {
			ConnectivityManager cm = (ConnectivityManager) AppNavigator.getCurrentActivity()
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm.getActiveNetworkInfo();
			if (info != null && info.isAvailable()) {
				if (info.isRoaming()) {
					networkType = 0;
				} else {
					networkType = 1;
				}
			} else {
				networkType = 0;
			}
		} catch (Exception e) {
		}
		return networkType;
	}

	/**
	 * Returns 1 for an available Wi-Fi network, 0 for any other available type whatever its
	 * roaming state, and -1 when no network is active or available; exceptions reach the caller.
	 */
	public static int getNetworkType() {

		int networkType = -1;
		ConnectivityManager cm = (ConnectivityManager) AppNavigator.getCurrentActivity()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info != null && info.isAvailable()) {

			if (info.getType() == ConnectivityManager.TYPE_WIFI) {
				networkType = 1;
			} else {
				if (info.isRoaming()) {
					networkType = 0;
				} else {
					networkType = 0;
				}
			}
		}
		return networkType;
	}
}
