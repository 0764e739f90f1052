/*
 * Caches the child views of a NewsAdapter row so rebinding skips lookups; the gallery fields serve
 * type 9 rows.
 */
package cn.dalterex.adapter.list;

import android.widget.ImageView;
import android.widget.TextView;

import cn.dalterex.widget.MyGallery;

final class NewsViewHolder {
	public ImageView image;
	public TextView title;
	public TextView time;
	public TextView remark;
	public ImageView typeIcon;
	
	public TextView galleryTitle;
	public MyGallery gallery;
}
