/*
 * Handles taps on a whole video row in VideoListAdapter and passes the held VideoInfo to
 * IntentRouter.startVideo.
 */
package cn.dalterex.adapter.holder;

import android.view.View;

import cn.dalterex.bean.VideoInfo;
import cn.dalterex.utils.IntentRouter;

/**
 * 视频列表项目单击事件监听器
 */
final class VideoItemClickListener implements View.OnClickListener {

    /**
     * 对应的视频信息对象
     */
    private final VideoInfo video;

    /**
     * 构造函数
     *
     * @param video 视频对象
     */
    VideoItemClickListener(VideoInfo video) {
        this.video = video;
    }

    @Override
    public void onClick(View v) {
        // The row and its button do the same thing, because both listeners make this one call.
        IntentRouter.startVideo(video);
    }
}
