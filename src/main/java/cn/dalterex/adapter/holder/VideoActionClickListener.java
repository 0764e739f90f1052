/*
 * Handles taps on the play button of a video row. It holds the row's VideoInfo and passes it to
 * IntentRouter.startVideo, whatever the video's type.
 */
package cn.dalterex.adapter.holder;

import android.view.View;

import cn.dalterex.bean.VideoInfo;
import cn.dalterex.utils.IntentRouter;

/**
 * 视频列表播放按钮单击事件监听器
 */
final class VideoActionClickListener implements View.OnClickListener {

    /**
     * 对应的视频信息对象
     */
    private final VideoInfo video;

    /**
     * 构造函数
     *
     * @param video 视频对象
     */
    VideoActionClickListener(VideoInfo video) {
        this.video = video;
    }

    @Override
    public void onClick(View v) {
        // Unlike the paid-video handlers, this does not check the type, so every video goes
        // straight to startVideo.
        IntentRouter.startVideo(video);
    }
}
