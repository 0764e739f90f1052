/*
 * Caches the three text views of one comment row.
 */
package cn.dalterex.adapter.list3;

import android.widget.TextView;

final class ListCommentHolder {

	public TextView content;
	public TextView userName;
	public TextView time;
}
