/*
 * Caches a path cell's thumbnail view and delete button in the view tag.
 */
package cn.dalterex.adapter.list2;

import android.view.View;
import android.widget.ImageView;

final class ImagePathViewHolder
{
  public ImageView imageView;
  public View deleteButton;
}
