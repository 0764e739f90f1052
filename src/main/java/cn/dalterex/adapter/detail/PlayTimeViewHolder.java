/*
 * Caches one play-time row's text and check icon views for reuse.
 */
package cn.dalterex.adapter.detail;

import android.widget.ImageView;
import android.widget.TextView;

final class PlayTimeViewHolder
{
	public TextView timeText;
	public ImageView statusIcon;
}
