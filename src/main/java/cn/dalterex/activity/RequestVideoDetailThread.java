/*
 * Posts the api query reqNo 300101 with the current video id from a background thread; the
 * activity gets the reply as code 101.
 */
package cn.dalterex.activity;

import cn.dalterex.core.HttpUtils;

final class RequestVideoDetailThread extends Thread {
    final PlayerVtmActivity activity;

    RequestVideoDetailThread(PlayerVtmActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void run() {
        HttpUtils.postParams("api?reqNo=300101&id=" + this.activity.videoId, null, Integer.valueOf(101), this.activity);
    }
}
