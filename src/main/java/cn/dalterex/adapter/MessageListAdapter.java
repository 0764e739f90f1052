/*
 * Shows a list of TvMsgInfo rows with user, relative time, text, source label, like count and a
 * like button. appendMessages adds pages and merges by id so already listed messages are not
 * repeated. likedIds is shared with MessageLikeClickListener and decides whether a row's like
 * button appears used. A tap on a row goes to the listener's onClear through
 * MessageRefreshClickListener.
 */
package cn.dalterex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import cn.dalterex.R;
import cn.dalterex.bean.TvMsgInfo;
import cn.dalterex.callback.TvMsgListener;
import cn.dalterex.utils.AppNavigator;

import java.util.List;

public final class MessageListAdapter extends ArrayAdapter
{// TvMsgInfo
  private List<TvMsgInfo> messages;
  private Context context;
  TvMsgListener listener;
  /**
   * Comma-delimited ids of liked messages, e.g. ",12,34,"; the caller may supply it, and each like
   * appends to it.
   */
  StringBuilder likedIds;

  public MessageListAdapter(Context context, List<TvMsgInfo> messages)
  {
    super(context, 0, messages);
    this.messages = messages;
    this.context = context;
  }

  /**
   * Appends each new message whose id is not among the oldSize entries present before the call.
   * For example, old ids 1,2 and new ids 2,3 leave 1,2,3. Only old entries are scanned, so equal
   * ids within newMessages itself are both added.
   */
  private synchronized void mergeMessages(List<TvMsgInfo> newMessages)
  {
    if ((this.messages == null) || (newMessages == null))
      return;
    if (newMessages.size() == 0) {
      return;
    }
    int oldSize = this.messages.size();
    int newSize = newMessages.size();
    for (int i = 0; i < newSize; i++)
    {
      TvMsgInfo message = (TvMsgInfo)newMessages.get(i);
      boolean isIn = false;
      for (int j = 0; j < oldSize; j++) {
        TvMsgInfo oldMessage = (TvMsgInfo)this.messages.get(j);
        // Ids are unboxed with longValue, so a null id on either side throws.
        if (message.getId().longValue() != oldMessage.getId().longValue())
          continue;
        isIn = true;
      }
      if (isIn)
        continue;
      this.messages.add(message);
    }
  }

  public final void setListener(TvMsgListener listener)
  {
    this.listener = listener;
  }

  public final void setLikedIds(StringBuilder ids) {
    this.likedIds = ids;
  }

  public final void setMessages(List<TvMsgInfo> messages)
  {
    this.messages = messages;
    notifyDataSetChanged();
  }

  /**
   * An empty or null current list is replaced by the incoming list itself, not a copy, so later
   * merges add to the caller's list.
   */
  public final void appendMessages(List<TvMsgInfo> messages)
  {
    if ((messages == null) || (messages.size() == 0)) {
      return;
    }
    if ((this.messages == null) || (this.messages.size() == 0))
      this.messages = messages;
    else {
      mergeMessages(messages);
    }
    notifyDataSetChanged();
  }

  @Override
  public final int getCount()
  {
    return this.messages == null ? 0 : this.messages.size();
  }

  @Override
  public final Object getItem(int position)
  {
    return this.messages == null ? null : (TvMsgInfo)this.messages.get(position);
  }

  @Override
  public final long getItemId(int position)
  {
    return position;
  }

  @Override
  public final View getView(int position, View convertView, ViewGroup parent)
  {
    if (position >= this.messages.size()) {
      return null;
    }
    TvMsgInfo row = (TvMsgInfo)this.messages.get(position);
    MessageViewHolder holder;
    if (convertView == null) {
      convertView = View.inflate(this.context, 2130903208, null);
      holder = new MessageViewHolder();
      holder.userName = ((TextView)convertView.findViewById(R.id.msgusername));
      holder.timeText = ((TextView)convertView.findViewById(R.id.msg_time));
      holder.contentText = ((TextView)convertView.findViewById(R.id.cmt_text));
      holder.sourceText = ((TextView)convertView.findViewById(R.id.cmt_source));
      holder.goodCountText = ((TextView)convertView.findViewById(R.id.userandtime));
      holder.likeButton = ((Button)convertView.findViewById(R.id.btn_like));
      convertView.setTag(holder);
    } else {
      holder = (MessageViewHolder)convertView.getTag();
    }

    holder.userName.setText(row.getUname());
    String timeDesc = AppNavigator.formatTimeAgo(row.getTime());
    holder.timeText.setText(timeDesc);
    holder.contentText.setText(row.getMessage());
    // A null or 0 source, a source of 1 and any other value each get their own fixed label.
    if ((row.getSource() == null) || (row.getSource().intValue() == 0))
    {
      holder.sourceText.setText("短信发送");
    }
    else if (row.getSource().intValue() == 1)
    {
      holder.sourceText.setText("示范移动客户端");
    }
    else
    {
      holder.sourceText.setText("其它");
    }

    // Null or non-positive counts show as 0.
    if ((row.getGood() == null) || (row.getGood().intValue() <= 0))
      holder.goodCountText.setText("0");
    else {
      holder.goodCountText.setText("" + row.getGood());
    }

    // Searching for ",id," finds whole ids only, so a liked row stays disabled even when its view
    // is recycled.
    if ((this.likedIds != null) && (this.likedIds.indexOf("," + row.getId() + ",") != -1))
    {
      holder.likeButton.setEnabled(false);
      holder.likeButton.setBackgroundResource(2130837796);
    }
    else {
      holder.likeButton.setEnabled(true);
      holder.likeButton.setBackgroundResource(2130837797);
    }

    // Listeners are recreated on every bind, so a recycled view acts on the row now shown.
    holder.likeButton.setOnClickListener(new MessageLikeClickListener(this, row, holder));
    convertView.setOnClickListener(new MessageRefreshClickListener(this));
    return convertView;
  }
}
