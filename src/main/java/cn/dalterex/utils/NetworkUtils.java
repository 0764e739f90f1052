/*
 * Reports the active network in two forms: a numeric code from getNetworkType, worked out anew on
 * each call, and a lowercase name from getNetworkTypeName, kept in cachedNetworkType after its
 * first computed result. Both read the connectivity service through AppNavigator.getContext() and
 * fall back when the context or the active network is missing.
 */
package cn.dalterex.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public final class NetworkUtils {
	private static String cachedNetworkType=null;
	/**
	 * Returns 4 with no context, connectivity manager or active network, and 3 when the type name
	 * is WIFI in any case. A non-WiFi network gives 5 if its extra info is 3gnet ignoring case,
	 * else 2, so a mobile network with null extra info gives 2.
	 */
	public static int getNetworkType(){
		Context context=AppNavigator.getContext();
		if(context==null){
			return 4;
		}
		ConnectivityManager lConnectivityManager=(ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if(lConnectivityManager==null){
			return 4;
		}
		NetworkInfo lNetworkInfo=lConnectivityManager.getActiveNetworkInfo();
		if(lNetworkInfo==null){
			return 4;
		}
		
		String name=lNetworkInfo.getTypeName();
		name=name.toUpperCase();
		if(name.equals("WIFI")){
			return 3;
		}else{
			String lExtraInfo=lNetworkInfo.getExtraInfo();
			if(lExtraInfo!=null&&lExtraInfo.toLowerCase().equals("3gnet")){
				return 5;
			}else{
				return 2;
			}
		}
	}
	
	/**
	 * After the first computed result, calls return the cached value without asking the system
	 * again, so a later switch from wifi to mobile is not reported. The null returns for a missing
	 * context or no connection come before caching, so those cases are checked again on the next
	 * call.
	 */
	public static String getNetworkTypeName(){
		String lTypeName="";
		if(cachedNetworkType!=null){
			if(cachedNetworkType.length()==0){
				lTypeName=null;
			}else{
				lTypeName=cachedNetworkType;
			}
			return lTypeName;			
		}
		Context context=AppNavigator.getContext();
		if(context==null){
			return null;
		}
		try {
			ConnectivityManager lConnectivityManager=(ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo lNetworkInfo=lConnectivityManager.getActiveNetworkInfo();
			// 如果没有网络连接，则返回null
			if (lNetworkInfo == null || !lNetworkInfo.isConnectedOrConnecting()) {				
				return null;
			}
			int lNetType = lNetworkInfo.getType();
			if (lNetType == ConnectivityManager.TYPE_WIFI) {
				lTypeName = "wifi";
			} else if (lNetType == ConnectivityManager.TYPE_MOBILE) {
				int technology = lNetworkInfo.getSubtype();
				switch (technology) {
				// 2G
				case TelephonyManager.NETWORK_TYPE_GPRS:
				case TelephonyManager.NETWORK_TYPE_CDMA:
				case TelephonyManager.NETWORK_TYPE_EDGE:
				case TelephonyManager.NETWORK_TYPE_1xRTT:
				case TelephonyManager.NETWORK_TYPE_IDEN:
					lTypeName = "2g";
					break;
				// 3G
				case TelephonyManager.NETWORK_TYPE_UMTS:
				case TelephonyManager.NETWORK_TYPE_EVDO_0:
				case TelephonyManager.NETWORK_TYPE_EVDO_A:
				case TelephonyManager.NETWORK_TYPE_HSPA:
				case TelephonyManager.NETWORK_TYPE_HSDPA:
				case TelephonyManager.NETWORK_TYPE_HSUPA:
				case TelephonyManager.NETWORK_TYPE_EVDO_B:
				case TelephonyManager.NETWORK_TYPE_EHRPD:
				case TelephonyManager.NETWORK_TYPE_HSPAP:
					lTypeName = "3g";
					break;
				// 4G
				case TelephonyManager.NETWORK_TYPE_LTE:
					lTypeName = "4g";
					break;
				// Mobile subtypes not listed above are reported as unknown rather than null.
				default:
					lTypeName = "unknown";
					break;
				}
			} else {
				lTypeName = "unknown";
			}
		} catch (Exception e) {
		} catch (Error e) {
		}
		// The result is cached here; an empty string means no type was worked out and gives
		// null.
		cachedNetworkType=lTypeName;
		if(lTypeName.length()==0){
			lTypeName=null;
		}
		return lTypeName;
	}
}
