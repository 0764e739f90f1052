/*
 * Holds one movie row's cover, title and fee badge views.
 */
package cn.dalterex.adapter.episode;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class MovieViewHolder {
	public ImageView  cover;
	public TextView titleView;
	public View feeBadge;
}
