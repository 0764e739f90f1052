/*
 * Runs on the UI thread when an image send fails. It swaps the progress bar and percentage for the
 * failure icon. It then shows a long toast whose text joins two string resources.
 */
package cn.dalterex.adapter.chat;

import android.view.View;
import android.widget.Toast;

final class ImageSendErrorRunnable
  implements Runnable
{
  final ImageSendCallback parent;
  private final ChatViewHolder holder;

  ImageSendErrorRunnable(ImageSendCallback parent, ChatViewHolder holder)
  {
    this.parent = parent;
    this.holder = holder;
  }

  @Override
  public final void run()
  {
    holder.progressBar.setVisibility(View.GONE);
    holder.percentText.setVisibility(View.GONE);
    holder.failImage.setVisibility(View.VISIBLE);
    Toast.makeText(parent.adapter.context, parent.adapter.context.getString(2131165251) + parent.adapter.context.getString(2131165259), 1).show();
  }
}
