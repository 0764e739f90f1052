package cn.dalterex.adapter.chat;

import android.widget.Toast;

/**
 * UI-thread step after a failed image send: hides progress, shows the error marker and a long
 * toast.
 */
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
    holder.progressBar.setVisibility(8);
    holder.percentText.setVisibility(8);
    holder.failImage.setVisibility(0);
    // The toast text joins two string resources with no separator.
    Toast.makeText(parent.adapter.context, parent.adapter.context.getString(2131165251) + parent.adapter.context.getString(2131165259), 1).show();
  }
}
