/*
 * Caches the title, remark and icon views of an item_list_topic row for TopicListAdapter.
 */
package cn.dalterex.adapter.holder;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 单个栏目信息视图详情
 */
final class TopicViewHolder {
    
	public TextView title;				    // 标题
    public TextView remark;                 // 介绍
    public ImageView icon;                  // 图标
}
