/*
 * Background thread that posts request "1002" to the "api" endpoint, passing the index activity as
 * the third argument. It adds the stored location and "ltoken" when present, then asks the
 * activity to register the push alias.
 */
package cn.dalterex.activity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

import cn.dalterex.core.HttpUtils;
import cn.dalterex.utils.PrefUtils;

final class LocationApiThread extends Thread {
    final IndexActivity activity;

    LocationApiThread(IndexActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        List params = new ArrayList(4);
        params.add(new BasicNameValuePair("reqNo", "1002"));

        double[] location = PrefUtils.getLocation(this.activity.getBaseContext());
        // Location is sent only when PrefUtils returns exactly two values, taken as latitude
        // first, then longitude.
        if (location != null && location.length == 2) {
            params.add(new BasicNameValuePair("lat", String.valueOf(location[0])));
            params.add(new BasicNameValuePair("lng", String.valueOf(location[1])));
        }

        String ltoken = PrefUtils.getString(this.activity.getBaseContext(), "ltoken");
        // A null or empty ltoken is left out of the request.
        if (ltoken != null && ltoken.length() > 0) {
            params.add(new BasicNameValuePair("ltoken", ltoken));
        }

        HttpUtils.postParams("api", params, this.activity);
        // Alias registration runs on this thread after postParams returns.
        this.activity.registerPushAlias();
    }
}
