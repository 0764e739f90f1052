/*
 * Posts the update check (reqNo 9906) through HttpUtils from a background thread and leaves the
 * reply to an UpdateResponseHandler holding the service and activity.
 */
package cn.dalterex.service;

import android.app.Activity;

import cn.dalterex.core.HttpUtils;
import cn.dalterex.utils.PrefUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

final class UpdateCheckThread extends Thread {
	final UpdateService service;
	private final Activity activity;
	UpdateCheckThread(UpdateService service, Activity activity) {
		this.service = service;
		this.activity =activity;
	}

	@Override
	public final void run() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		String tk = PrefUtils.getString(this.service, "ltoken");
		// The token is sent only when longer than 10 characters.
		if (tk != null && tk.length() > 10) {
			params.add(new BasicNameValuePair("ltoken", tk));
		}
		// install is 0 when the current version counts as browsed, else 1.
		if(PrefUtils.isBrowsedCurrentVersion(service)){
			params.add(new BasicNameValuePair("install", "0"));
		}else{
			params.add(new BasicNameValuePair("install", "1"));
		}
		
		HttpUtils.postParams("api?reqNo=9906", params,
				new UpdateResponseHandler(service, activity));
	}
}
