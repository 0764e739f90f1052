package cn.dalterex.adapter.list3;

import android.widget.ImageView;
import android.widget.TextView;

import cn.dalterex.widget.RoundAngleImageView;

/**
 * Caches the views of a friend row, kept in the row tag.
 */
final class ListFriendHolder {

	public RoundAngleImageView head;
	public TextView nickname;
	public TextView sign;
	public TextView age;
	public TextView hours;
	/**
	 * Hidden for states that have no status text.
	 */
	public TextView status;
	public ImageView vip;
}
