/*
 * Reports a chat message's send progress back to its row, moving each view change onto the UI
 * thread through the adapter's context. Progress on image messages posts an ImageProgressRunnable,
 * and success posts an ImageSendDoneRunnable for any message type. Errors cause no view change
 * here.
 */
package cn.dalterex.adapter.chat;

import com.easemob.EMCallBack;
import com.easemob.chat.EMMessage;

final class ImageProgressCallback
  implements EMCallBack
{
  final ChatAdapter adapter;
  private final EMMessage message;
  private final ChatViewHolder holder;

  ImageProgressCallback(ChatAdapter adapter, EMMessage message, ChatViewHolder holder)
  {
    this.adapter = adapter;
    this.message = message;
    this.holder = holder;
  }

  @Override
  public final void onError(int code, String error)
  {
  }

  @Override
  public final void onProgress(int progress, String status)
  {
    // Progress for any other message type is dropped, so only image rows get a percentage.
    if (message.getType() == EMMessage.Type.IMAGE)
      adapter.context.runOnUiThread(new ImageProgressRunnable(this, holder, progress));
  }

  @Override
  public final void onSuccess()
  {
    adapter.context.runOnUiThread(new ImageSendDoneRunnable(this, message, holder));
  }
}
