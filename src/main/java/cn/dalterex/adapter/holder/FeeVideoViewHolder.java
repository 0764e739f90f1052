/*
 * Caches the six child views of an item_fee_video row. FeeVideoListAdapter fills it once when it
 * inflates a row, and reads it back from the view tag when the row is recycled.
 */
package cn.dalterex.adapter.holder;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 收费视频列表项视图详情
 */
final class FeeVideoViewHolder {
    public ImageView poster;                // 封面
    public TextView name;                   // 标题
    public TextView time;                   // 时间
    public TextView source;                 // 来源
    public Button actionButton;             // 按钮
    public View feeBadge;                   // 收费
}
