package cn.dalterex.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 简单视频视图
 */
final class SimpleVideoViewHolder {

    /**
     * 海报
     */
    public ImageView poster;
    /**
     * 标题
     */
    public TextView name;
    /**
     * 对应于收费视频角标
     */
    public View feeBadge;
}
