/*
 * Handles a tap on an episode row of MVtmPlayerActivity. When switching is allowed, it makes the
 * tapped video current, marks it in the episode adapter and plays its URL; otherwise it shows a
 * toast. It reads and writes the activity's videos, videoId and episodeAdapter fields directly.
 */
package cn.dalterex.activity;

import android.view.View;
import android.widget.AdapterView;

import cn.dalterex.YunNanTV;
import cn.dalterex.bean.MVideo;
import cn.dalterex.utils.DialogUtils;

final class MVtmPlayerEpisodeClickListener implements AdapterView.OnItemClickListener {
    final MVtmPlayerActivity activity;

    MVtmPlayerEpisodeClickListener(MVtmPlayerActivity mVtmPlayerActivity) {
        this.activity = mVtmPlayerActivity;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long rowId) {
        MVideo video;
        Long id;
        // With no video list the tap is ignored without a message.
        if (this.activity.videos != null) {
            YunNanTV app = (YunNanTV) this.activity.getApplication();
            // Switching is allowed when selectedPage is 0 or less, when the movie has no positive
            // fee, or when isHighThresholdReached is true. For example, selectedPage 2 with fee 5
            // and the threshold not reached shows the toast.
            if (app.selectedPage <= 0 || this.activity.movieInfo.getFee() == null || this.activity.movieInfo.getFee().intValue() <= 0 || app.isHighThresholdReached()) {
                // Ignores out-of-range positions, items without id, and re-selecting the current
                // id.
                if (this.activity.videos.size() > position && (id = (video = this.activity.videos.get(position)).getId()) != null && (this.activity.videoId == null || id.longValue() != this.activity.videoId.longValue())) {
                    this.activity.videoId = id;
                    // The adapter gets the new id and redraws the highlight before playback
                    // starts.
                    this.activity.episodeAdapter.setSelectedId(this.activity.videoId);
                    this.activity.episodeAdapter.notifyDataSetChanged();
                    this.activity.playUrl(video.getUrl());
                    return;
                }
                return;
            }
            DialogUtils.showToast("您暂时不能使用切换剧集功能");
        }
    }
}
