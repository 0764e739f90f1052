/*
 * Caches a selection row's check icon and name views.
 */
package cn.dalterex.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class ListSelHolder {

    public ImageView checkIcon;
    public TextView name;
}
