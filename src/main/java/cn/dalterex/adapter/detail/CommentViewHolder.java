/*
 * Caches one comment row's name, time and content views for reuse.
 */
package cn.dalterex.adapter.detail;

import android.widget.TextView;

final class CommentViewHolder
{
	public TextView nameView;
	public TextView timeView;
	public TextView contentView;
}
