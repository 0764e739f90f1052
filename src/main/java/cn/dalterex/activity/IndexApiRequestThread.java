/*
 * Posts request 1002 to "api" from its own thread, adding the stored ltoken when there is one. It
 * passes the IndexActivity as the HttpCallback, so the reply reaches its httpSuccess or httpError.
 */
package cn.dalterex.activity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

import cn.dalterex.core.HttpUtils;
import cn.dalterex.utils.PrefUtils;

final class IndexApiRequestThread extends Thread {
    final IndexActivity activity;

    IndexApiRequestThread(IndexActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        List params = new ArrayList(4);
        params.add(new BasicNameValuePair("reqNo", "1002"));
        // The token is read from the preferences through the activity's base context.
        String ltoken = PrefUtils.getString(this.activity.getBaseContext(), "ltoken");
        if (ltoken != null && ltoken.length() > 0) {
            params.add(new BasicNameValuePair("ltoken", ltoken));
        }

        HttpUtils.postParams("api", params, this.activity);
    }
}
