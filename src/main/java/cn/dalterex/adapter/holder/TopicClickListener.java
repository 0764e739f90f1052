/*
 * Handles taps on a topic row that TopicListAdapter builds for each bind. When the topic has an
 * id, it passes the TopicInfo to AppNavigator.navigateTo with code 90008.
 */
package cn.dalterex.adapter.holder;

import android.view.View;

import cn.dalterex.bean.TopicInfo;
import cn.dalterex.utils.AppNavigator;

/**
 * 栏目列表项单击事件监听器
 */
final class TopicClickListener implements View.OnClickListener {

    /**
     * 对应的栏目
     */
    private final TopicInfo topic;

    /**
     * 构造函数
     *
     * @param topic 栏目信息
     */
    TopicClickListener(TopicInfo topic) {
        this.topic = topic;
    }

    @Override
    public void onClick(View v) {
        // A topic with a null id makes the tap do nothing.
        if (topic.getId() != null) {
            AppNavigator.navigateTo(90008, topic);
        }
    }
}
