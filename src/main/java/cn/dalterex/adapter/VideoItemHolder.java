/*
 * Caches a video card's thumbnail, three text views and play button for recycled rows.
 */
package cn.dalterex.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

final class VideoItemHolder {

    public ImageView image;
    public TextView title;
    public TextView time;
    public TextView source;
    public Button button;
}
