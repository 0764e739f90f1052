/*
 * Pairs an image view with a text view for StaticImageAdapter.
 */
package cn.dalterex.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class ImageTextHolder {

    ImageView image;
    TextView text;
}
