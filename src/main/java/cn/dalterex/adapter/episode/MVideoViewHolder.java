/*
 * Caches the name view of one MVideo cell for reuse.
 */
package cn.dalterex.adapter.episode;

import android.widget.TextView;

final class MVideoViewHolder {
	public TextView nameView;

}
