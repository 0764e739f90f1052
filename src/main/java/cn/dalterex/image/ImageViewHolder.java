/*
 * Holds the picture and check-mark views of one grid cell so ImageAdapter can rebind a recycled
 * cell without new lookups.
 */
package cn.dalterex.image;

import android.widget.ImageView;

/**
 * 图片选择ViewHolder
 */
final class ImageViewHolder {
    ImageView image;
    ImageView check;

    final ImageAdapter adapter;

    ImageViewHolder(ImageAdapter adapter) {
        this.adapter = adapter;
    }
}
