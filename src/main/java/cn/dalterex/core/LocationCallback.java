/*
 * Receives a position: latitude, longitude and an address string.
 */
package cn.dalterex.core;

public interface LocationCallback {
	
	void onLocated(double lat, double lng, String address);
}
