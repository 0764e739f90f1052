/*
 * Posts play!video with the current video id in the query string and no form params; the activity
 * gets the reply as code 3003.
 */
package cn.dalterex.activity;

import cn.dalterex.core.HttpUtils;

final class RequestPlayVideoThread extends Thread {
    final PlayerVtmActivity activity;

    RequestPlayVideoThread(PlayerVtmActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void run() {
        HttpUtils.postParams("play!video?id=" + this.activity.videoId, null, Integer.valueOf(3003), this.activity);
    }
}
