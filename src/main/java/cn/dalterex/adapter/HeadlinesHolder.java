/*
 * Caches a headline card's image, fee badge, title and remark views.
 */
package cn.dalterex.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class HeadlinesHolder {

    public ImageView image;
    public ImageView feeBadge;
    public TextView title;
    public TextView remark;
}
