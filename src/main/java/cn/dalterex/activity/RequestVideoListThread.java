/*
 * Posts the api query reqNo 800101, type 1, with the current video id from a background thread;
 * the activity gets the reply as code 102.
 */
package cn.dalterex.activity;

import cn.dalterex.core.HttpUtils;

final class RequestVideoListThread extends Thread {
    final PlayerVtmActivity activity;

    RequestVideoListThread(PlayerVtmActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void run() {
        HttpUtils.postParams("api?reqNo=800101&type=1&id=" + this.activity.videoId, null, Integer.valueOf(102), this.activity);
    }
}
