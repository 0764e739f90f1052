/*
 * Forwards each fix from the Baidu location client to the registered LocationCallback. The app,
 * callback and client are set through setters before fixes arrive; with no callback a fix is
 * dropped.
 */
package cn.dalterex.core;

import android.content.Context;

import cn.dalterex.YunNanTV;
import cn.dalterex.utils.PrefUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;

public final class LocationReceiver implements BDLocationListener {

	private YunNanTV mApp;
	private LocationCallback mCallback;
	private LocationClient mLocClient;
	
	public final void setApp(YunNanTV app) {
		mApp = app;
	}
	
	public final void setLocationCallback(LocationCallback callback) {
		mCallback = callback;
	}
	
	public final void setLocationClient(LocationClient client) {
		mLocClient = client;
	}
	
	@Override
	public final void onReceiveLocation(BDLocation location) {
		// If setApp was never called, getBaseContext throws, and the exception is only printed.
		try {

			Context bctx = mApp.getBaseContext();
			if (mCallback != null) {
				int i = location.getLocType();
				// Fixes with these type codes are treated as failures: the client is stopped and
				// the callback gets zero coordinates and a null address.
				if ((i >= 162 && i <= 167) || (i > 66 && i < 69)) {
					try {
						mLocClient.stop();
					} catch (Exception e) {
					}

					mCallback.onLocated(0d, 0d, null);
				} else {
					double lat = location.getLatitude();
					double lng = location.getLongitude();
					// Coordinates are saved to preferences before the callback runs.
					PrefUtils.saveLocation(bctx, lat, lng);
					String addr = location.getAddrStr();
					location.getLocType();
					mCallback.onLocated(lat, lng, addr);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
