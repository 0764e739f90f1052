/*
 * Handles taps on a whole paid-video row, which FeeVideoListAdapter sets as the row view's click
 * listener. It branches exactly as FeeVideoButtonClickListener does, so tapping the row or its
 * button has the same effect.
 */
package cn.dalterex.adapter.holder;

import android.view.View;

import cn.dalterex.bean.VideoInfo;
import cn.dalterex.utils.AppNavigator;
import cn.dalterex.utils.IntentRouter;

/**
 * 收费视频列表项单击事件监听器
 */
final class FeeVideoIconClickListener implements View.OnClickListener {

    /**
     * 对应的视频信息对象
     */
    private final VideoInfo video;

    /**
     * 构造函数
     *
     * @param video 视频信息对象
     */
    FeeVideoIconClickListener(VideoInfo video) {
        this.video = video;
    }

    @Override
    public void onClick(View v) {
        // Type 2 navigates with code 90008 and any other type starts the video. A single tap
        // reaches only one of the two calls.
        if (video.getType() == 2) {
            AppNavigator.navigateTo(90008, video);
        } else if (video.getType() != 2) {
            IntentRouter.startVideo(video);
        }
    }
}
