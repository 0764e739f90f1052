/*
 * Reports a playback failure to the server on a separate thread, sending the player activity's
 * current video id and type as query parameters of the exception path.
 */
package cn.dalterex.activity;

import cn.dalterex.core.HttpUtils;

final class ExceptionReportThread extends Thread {
    final PlayerVtmPlaybackFailListener failListener;

    ExceptionReportThread(PlayerVtmPlaybackFailListener failListener) {
        this.failListener = failListener;
    }

    @Override
    public final void run() {
        HttpUtils.postParams("exception?id=" + this.failListener.activity.videoId + "&type=" + this.failListener.activity.videoType, null, null);
    }
}
