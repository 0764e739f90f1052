/*
 * Caches the image, title, subtitle and fee-badge views of an item_topic cell for
 * GridVideoAdapter's recycling.
 */
package cn.dalterex.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 视频项视图
 */
final class ItemViewHolder {
    public ImageView imageView;         // 大图
    public TextView titleView;          // 标题
    public TextView subtitleView;       // 副标题
    public View container;              // 收费角标
}
