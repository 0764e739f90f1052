/*
 * Caches the views of an item_list_video row for both of UgcListAdapter's layouts. The first five
 * fields belong to the single-image layout and the last three to the image-gallery layout, and
 * getView shows one group and hides the other.
 */
package cn.dalterex.adapter.holder;

import android.widget.ImageView;
import android.widget.TextView;

import cn.dalterex.widget.MyGallery;

/**
 * 单个投稿视图详情
 */
final class UgcViewHolder {
    public ImageView poster;                // 封面图
    public TextView title;                  // 标题
    public TextView remark;                 // 介绍
    public ImageView stateIcon;             // 状态
    public ImageView typeIcon;             	// 类型

    public TextView galleryTitle;           // 图片集标题
    public ImageView galleryStateIcon;      // 图片集状态
    public MyGallery gallery;              	// 图片集
}
