package cn.dalterex.adapter.list3;

import android.widget.ImageView;
import android.widget.TextView;

import cn.dalterex.widget.RoundAngleImageView;

/**
 * Caches the views of a user row, kept in the row tag.
 */
final class ListUserHolder {

	/**
	 * Fields are set per row. A recycled row keeps its old values until they are set again.
	 */
	public RoundAngleImageView head;
	public TextView nickname;
	public TextView area;
	public TextView sign;
	public TextView age;
	public TextView hours;
	public TextView dist;
	public ImageView marry;
	public ImageView vip;
}
