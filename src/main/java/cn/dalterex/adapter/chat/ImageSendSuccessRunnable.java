/*
 * Runs on the UI thread after ImageSendCallback succeeds, hiding the row's progress bar and
 * percentage text and leaving the failure icon as it is.
 */
package cn.dalterex.adapter.chat;

import android.view.View;


final class ImageSendSuccessRunnable
  implements Runnable
{
  final ImageSendCallback parent;
  private final ChatViewHolder holder;

  ImageSendSuccessRunnable(ImageSendCallback parent, ChatViewHolder holder)
  {
    this.parent = parent;
    this.holder = holder;
  }

  @Override
  public final void run()
  {
    holder.progressBar.setVisibility(View.GONE);
    holder.percentText.setVisibility(View.GONE);
  }
}
