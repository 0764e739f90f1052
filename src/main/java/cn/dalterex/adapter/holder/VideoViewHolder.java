/*
 * Caches the five child views of an item_tab_video row for VideoListAdapter's recycling.
 */
package cn.dalterex.adapter.holder;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 单个视频信息视图详情
 */
final class VideoViewHolder {
    public TextView nameView;               // 标题
    public TextView timeView;               // 时间
    public TextView sourceView;             // 来源
    public ImageView icon;                  // 封面
    public Button actionButton;             // 播放按钮
}
