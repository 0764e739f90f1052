/*
 * Caches the child views of one chat message row. The fields are package-private, so classes in
 * this package fill and read them directly, as ProgressUpdater does with percentText.
 */
package cn.dalterex.adapter.chat;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public final class ChatViewHolder
{
	ImageView avatarImage;
	TextView usernameText;
	ImageView statusImage;
	ProgressBar progressBar;
	TextView percentText;
	ImageView pictureView;
	TextView contentText;
	ImageView voiceImage;
	TextView locationText;
	TextView durationText;
	TextView timeText;
	TextView ackText;
	TextView deliveredText;
	LinearLayout rightLayout;
	LinearLayout leftLayout;
	TextView nameText;
	ImageView failImage;
}
