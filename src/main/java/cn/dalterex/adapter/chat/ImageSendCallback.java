/*
 * Reports the send of an image message back to its chat row. Error and success both pass the
 * message and its start time to the adapter's recordSendTime first. Each then posts a Runnable to
 * the UI thread that changes the holder's views. Progress only posts a ProgressUpdater with the
 * holder and the value.
 */
package cn.dalterex.adapter.chat;

import android.util.Log;

import com.easemob.EMCallBack;
import com.easemob.chat.EMMessage;

final class ImageSendCallback
  implements EMCallBack
{
  final ChatAdapter adapter;
  private final EMMessage message;
  /**
   * Start time supplied by the caller and passed unchanged to recordSendTime on both outcomes.
   */
  private final long time;
  private final ChatViewHolder holder;

  ImageSendCallback(ChatAdapter adapter, EMMessage message, long time, ChatViewHolder holder)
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
    adapter.context.runOnUiThread(new ImageSendErrorRunnable(this, holder));
  }

  @Override
  public final void onProgress(int progress, String status)
  {
    adapter.context.runOnUiThread(new ProgressUpdater(this, holder, progress));
  }

  @Override
  public final void onSuccess()
  {
    Log.d("msg", "send image message successfully");
    adapter.recordSendTime(message, time);
    adapter.context.runOnUiThread(new ImageSendSuccessRunnable(this, holder));
  }
}
