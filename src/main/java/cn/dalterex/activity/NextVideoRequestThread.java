/*
 * Posts the collected id and optional type pairs to the play!next endpoint on its own thread,
 * handing HttpUtils the value 3002 and the player activity along with them.
 */
package cn.dalterex.activity;

import java.util.List;

import cn.dalterex.core.HttpUtils;

final class NextVideoRequestThread extends Thread {
    final NextVideoCompletionListener listener;
    private final List nameValuePairs;

    NextVideoRequestThread(NextVideoCompletionListener nextVideoCompletionListener, List list) {
        this.listener = nextVideoCompletionListener;
        this.nameValuePairs = list;
    }

    @Override
    public final void run() {
        HttpUtils.postParams("play!next", this.nameValuePairs, Integer.valueOf(3002), this.listener.activity);
    }
}
