/*
 * Handles the play button on a video card. Type 2 goes to AppNavigator target 90008 with the
 * video, and any other type plays it through IntentRouter.startVideo.
 */
package cn.dalterex.adapter;

import android.view.View;

import cn.dalterex.bean.VideoInfo;
import cn.dalterex.utils.AppNavigator;
import cn.dalterex.utils.IntentRouter;

/**
 * 视频列表项按钮点击
 */
final class VideoButtonClickListener implements View.OnClickListener {

    private final VideoInfo info;

    final VideoAdapter adapter;

    VideoButtonClickListener(VideoAdapter adapter, VideoInfo info) {
        this.adapter = adapter;
        this.info = info;
    }

    @Override
    public final void onClick(final View view) {
        if (info.getType() == 2) {
            AppNavigator.navigateTo(90008, info);
            return;
        }
        if (info.getType() == 2) {
            return;
        }
        IntentRouter.startVideo(info);
    }
}
