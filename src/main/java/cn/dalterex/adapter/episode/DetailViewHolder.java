/*
 * Holds one detail row's views, fetched once and reused on recycling.
 */
package cn.dalterex.adapter.episode;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class DetailViewHolder {
	public ImageView  cover;
	public TextView nameView, subtitleView, scoreView;
	public View feeBadge;
}
