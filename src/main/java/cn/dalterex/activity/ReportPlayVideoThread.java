/*
 * Reports a play of the current video to play!video on a background thread. Ids below 1 are
 * skipped, and the postParams overload used takes no request code.
 */
package cn.dalterex.activity;

import cn.dalterex.core.HttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

final class ReportPlayVideoThread extends Thread {
    final PlayerVtmActivity activity;

    ReportPlayVideoThread(PlayerVtmActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void run() {
        if(this.activity.videoId >= 1) {
            List params = new ArrayList(2);
            // The id goes as a form parameter, whereas RequestPlayVideoThread puts it in the query
            // string.
            params.add(new BasicNameValuePair("id", new StringBuilder(String.valueOf(this.activity.videoId)).toString()));
            HttpUtils.postParams("play!video", params, this.activity);
        }
    }
}
