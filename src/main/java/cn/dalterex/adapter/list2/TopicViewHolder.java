/*
 * Caches a topic row's icon, title and remark views in the view tag.
 */
package cn.dalterex.adapter.list2;

import android.widget.ImageView;
import android.widget.TextView;

final class TopicViewHolder
{
  public ImageView icon;
  public TextView title;
  public TextView remark;
}
