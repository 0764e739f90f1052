/*
 * Caches a grid cell's ImageView in the view tag to avoid repeated lookups.
 */
package cn.dalterex.adapter.list2;

import android.widget.ImageView;

final class ImageGridViewHolder
{
  public ImageView imageView;
}
