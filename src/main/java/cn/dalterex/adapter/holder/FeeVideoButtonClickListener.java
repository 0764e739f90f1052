/*
 * Handles taps on the action button of a paid-video row. It holds the row's VideoInfo, and on a
 * tap it either calls AppNavigator with code 90008 or passes the video to IntentRouter.startVideo,
 * depending on the video's type.
 */
package cn.dalterex.adapter.holder;

import android.view.View;

import cn.dalterex.bean.VideoInfo;
import cn.dalterex.utils.AppNavigator;
import cn.dalterex.utils.IntentRouter;

/**
 * 收费视频列表按钮单击事件监听器
 */
final class FeeVideoButtonClickListener implements View.OnClickListener {

    /**
     * 对应的视频信息对象
     */
    private final VideoInfo video;

    /**
     * 构造函数
     *
     * @param video 视频信息对象
     */
    FeeVideoButtonClickListener(VideoInfo video) {
        this.video = video;
    }

    @Override
    public void onClick(View v) {
        // The type is read at tap time, not when the listener is built. Type 2 goes to
        // AppNavigator.navigateTo, and every other type, including 0, goes to
        // IntentRouter.startVideo.
        if (video.getType() == 2) {
            AppNavigator.navigateTo(90008, video);
        } else if (video.getType() != 2) {
            IntentRouter.startVideo(video);
        }
    }
}
