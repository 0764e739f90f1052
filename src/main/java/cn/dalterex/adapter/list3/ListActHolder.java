package cn.dalterex.adapter.list3;

import android.widget.ImageView;
import android.widget.TextView;

import cn.dalterex.widget.RoundAngleImageView;

/**
 * Caches the views of an activity row, kept in the row tag.
 */
final class ListActHolder {

	public RoundAngleImageView head;
	public TextView title;
	public TextView creator;
	public TextView age;
	public TextView time;
	public TextView address;
	public TextView joined;
	public ImageView office;
	/**
	 * Shows the hot icon, the finished icon, or is hidden.
	 */
	public ImageView hot;
}
