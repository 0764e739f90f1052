/*
 * Caches one comment row's text views so recycled rows skip lookups.
 */
package cn.dalterex.adapter;

import android.widget.TextView;

final class CommentHolder {

    public TextView content;
    public TextView userName;
    public TextView time;
}
