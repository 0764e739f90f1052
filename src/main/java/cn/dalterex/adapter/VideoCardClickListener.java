/*
 * Routes a whole-card tap by the video's type, read at click time. Type 2 goes to AppNavigator
 * target 90008 and other types play through IntentRouter.startVideo.
 */
package cn.dalterex.adapter;

import android.view.View;

import cn.dalterex.bean.VideoInfo;
import cn.dalterex.utils.AppNavigator;
import cn.dalterex.utils.IntentRouter;

/**
 * 视频列表项点击
 */
final class VideoCardClickListener implements View.OnClickListener {

    private final VideoInfo info;

    final VideoAdapter adapter;

    VideoCardClickListener(VideoAdapter adapter, VideoInfo info) {
        this.adapter = adapter;
        this.info = info;
    }
    

    @Override
    public final void onClick(final View view) {
        if (info.getType() == 2) {
            AppNavigator.navigateTo(90008, info);
            return;
        }
        IntentRouter.startVideo(info);
    }
}
