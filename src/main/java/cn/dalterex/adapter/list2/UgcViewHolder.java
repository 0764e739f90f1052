/*
 * Caches a UGC row's five views in the view tag; getView also shows infoLine's parent.
 */
package cn.dalterex.adapter.list2;

import android.widget.ImageView;
import android.widget.TextView;

final class UgcViewHolder
{
  public ImageView icon;
  public TextView title;
  public TextView infoLine;
  public TextView remark;
  public ImageView typeIcon;
}
