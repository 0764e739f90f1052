/*
 * Acts on a thumbnail tap only when the video was bound with type 2 and has a non-null id,
 * navigating to AppNavigator target 90008. All other taps are ignored.
 */
package cn.dalterex.adapter;

import android.view.View;

import cn.dalterex.bean.VideoInfo;
import cn.dalterex.utils.AppNavigator;

/**
 * 视频缩略图点击
 */
final class VideoThumbClickListener implements View.OnClickListener {

    private final VideoInfo info;

    final VideoAdapter adapter;

    /**
     * The type is captured at bind time rather than re-read from info on click.
     */
    private final int type;

    VideoThumbClickListener(VideoAdapter adapter, int type, VideoInfo info) {
        this.adapter = adapter;
        this.info = info;
        this.type = type;
    }

    @Override
    public final void onClick(final View view) {
        if (type != 2 || info.getId() == null) {
            return;
        }
        AppNavigator.navigateTo(90008, info);
    }
}
