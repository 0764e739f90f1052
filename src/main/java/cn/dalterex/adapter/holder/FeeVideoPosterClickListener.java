/*
 * Handles taps on a paid-video poster. It keeps the video type taken at bind time together with
 * the VideoInfo, and it navigates with code 90008 only under the condition below.
 */
package cn.dalterex.adapter.holder;

import android.view.View;

import cn.dalterex.bean.VideoInfo;
import cn.dalterex.utils.AppNavigator;

/**
 * 视频列表图标单击事件监听器
 */
final class FeeVideoPosterClickListener implements View.OnClickListener {

    /**
     * 视频类型
     */
    private final int type;
    /**
     * 对应的视频信息对象
     */
    private final VideoInfo video;

    /**
     * 构造函数
     *
     * @param type  视频类型
     * @param video 视频对象
     */
    FeeVideoPosterClickListener(int type, VideoInfo video) {
        this.type = type;
        this.video = video;
    }

    @Override
    public void onClick(View v) {
        // Navigation needs both type 2 and a non-null id. Any other combination, such as type 2
        // with a null id, makes the tap do nothing.
        if (type == 2 && video.getId() != null) {
            AppNavigator.navigateTo(90008, video);
        }
    }
}
