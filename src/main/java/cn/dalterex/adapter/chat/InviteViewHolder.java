/*
 * Caches one invitation row's views, kept as the row's tag.
 */
package cn.dalterex.adapter.chat;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

final class InviteViewHolder
{
	TextView nameText;
	TextView reasonText;
	Button actionButton;
	LinearLayout groupLayout;
	TextView groupNameText;

}
