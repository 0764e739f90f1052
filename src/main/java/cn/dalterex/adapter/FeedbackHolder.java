/*
 * Caches a feedback row's four text views so recycled rows skip lookups.
 */
package cn.dalterex.adapter;

import android.widget.TextView;

final class FeedbackHolder {

    public TextView createTime;
    public TextView content;
    public TextView replyTime;
    public TextView reply;
}
