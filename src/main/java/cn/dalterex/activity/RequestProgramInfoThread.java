/*
 * Posts the api query reqNo 3203 with the current video id from a background thread; the activity
 * gets the reply as code 3000.
 */
package cn.dalterex.activity;

import cn.dalterex.core.HttpUtils;

final class RequestProgramInfoThread extends Thread {
    final PlayerVtmActivity activity;

    RequestProgramInfoThread(PlayerVtmActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void run() {
        HttpUtils.postParams("api?reqNo=3203&id=" + this.activity.videoId, null, Integer.valueOf(3000), this.activity);
    }
}
