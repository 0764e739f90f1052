/*
 * Records a like for one message row. It disables and restyles the button, adds the message id to
 * the adapter's shared liked-id string, bumps the shown good count and reports the message to the
 * adapter's listener.
 */
package cn.dalterex.adapter;

import android.view.View;

import cn.dalterex.bean.TvMsgInfo;

final class MessageLikeClickListener
  implements View.OnClickListener
{
  final MessageListAdapter adapter;
  private final TvMsgInfo message;
  private final MessageViewHolder holder;

  MessageLikeClickListener(MessageListAdapter adapter, TvMsgInfo message, MessageViewHolder holder)
  {
    this.adapter = adapter;
    this.message = message;
    this.holder = holder;
  }

  @Override
  public final void onClick(View view)
  {
    view.setEnabled(false);

    view.setBackgroundResource(2130837796);

    if (this.adapter.likedIds == null) {
      this.adapter.likedIds = new StringBuilder();
    }
    // Ids are kept wrapped in commas, e.g. ",12,34,", so getView can match ",34," without hitting
    // 134; the first entry supplies the leading comma.
    if (this.adapter.likedIds.length() == 0) {
      this.adapter.likedIds.append("," + this.message.getId() + ",");
    } else {
      this.adapter.likedIds.append(this.message.getId() + ",");
    }

    Integer count = this.message.getGood();
    if (count == null)
      count = Integer.valueOf(0);
    count = Integer.valueOf(count.intValue() + 1);
    this.message.setGood(count);
    this.holder.goodCountText.setText(String.valueOf(count));

    this.adapter.listener.onMessage(this.message);
  }
}
