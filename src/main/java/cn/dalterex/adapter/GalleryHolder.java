/*
 * Caches a headline group row's title view and gallery widget for recycling.
 */
package cn.dalterex.adapter;

import android.widget.TextView;

import cn.dalterex.widget.MyGallery;

final class GalleryHolder {

    public TextView title;
    public MyGallery gallery;
}
