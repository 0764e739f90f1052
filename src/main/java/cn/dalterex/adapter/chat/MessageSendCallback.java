/*
 * Handles the result of a send whose progress is not shown. Success and error make the same two
 * adapter calls: one records the start time, the other refreshes the row for the message. The row
 * is therefore updated whichever way the send ends.
 */
package cn.dalterex.adapter.chat;

import com.easemob.EMCallBack;
import com.easemob.chat.EMMessage;

final class MessageSendCallback
  implements EMCallBack
{
  final ChatAdapter adapter;
  private final EMMessage message;
  private final long time;
  private final ChatViewHolder holder;

  MessageSendCallback(ChatAdapter adapter, EMMessage message, long time, ChatViewHolder holder)
  {
    this.adapter = adapter;
    this.message = message;
    this.time = time;
    this.holder = holder;
  }

  @Override
  public final void onError(int code, String error)
  {
    adapter.recordSendTime(message, time);
    adapter.updateSendedView(message, holder);
  }

  @Override
  public final void onProgress(int progress, String status)
  {
  }

  @Override
  public final void onSuccess()
  {
    adapter.recordSendTime(message, time);
    adapter.updateSendedView(message, holder);
  }
}
