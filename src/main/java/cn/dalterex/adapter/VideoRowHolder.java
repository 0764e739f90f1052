/*
 * Holds one row's image, title, subtitle, time and button views for reuse across binds.
 */
package cn.dalterex.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

final class VideoRowHolder {

    public ImageView image;
    public TextView title;
    public TextView subtitle;
    public TextView time;
    public Button button;
}
