/*
 * Holds one message row's views; MessageListAdapter stores it as the row tag and rebinds through
 * it.
 */
package cn.dalterex.adapter;

import android.widget.Button;
import android.widget.TextView;

final class MessageViewHolder
{
  public TextView userName;
  public TextView timeText;
  public TextView contentText;
  public TextView sourceText;
  public TextView goodCountText;
  public Button likeButton;
}
