/*
 * Forwards a click to the owning VideoListAdapter's listener together with this row's video. It
 * does nothing while that listener is null.
 */
package cn.dalterex.adapter;

import android.view.View;

import cn.dalterex.bean.VideoInfo;

final class HomeItemClickListener implements View.OnClickListener {

    final VideoListAdapter adapter;

    private final VideoInfo info;

    HomeItemClickListener(VideoListAdapter adapter, VideoInfo info) {
        this.adapter = adapter;
        this.info = info;
    }

    @Override
    public final void onClick(final View view) {
        if (adapter.listener != null) {
            adapter.listener.onVideoInfo(info);
        }
    }
}
