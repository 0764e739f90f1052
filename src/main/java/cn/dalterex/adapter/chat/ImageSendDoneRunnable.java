/*
 * Runs on the UI thread after an ImageProgressCallback reports success. For image messages it
 * hides the progress bar and the percentage. For every message it then asks the owning adapter to
 * redraw all rows.
 */
package cn.dalterex.adapter.chat;

import android.view.View;
import com.easemob.chat.EMMessage;

final class ImageSendDoneRunnable
  implements Runnable
{
  final ImageProgressCallback parent;
  private final EMMessage message;
  private final ChatViewHolder holder;

  ImageSendDoneRunnable(ImageProgressCallback parent, EMMessage message, ChatViewHolder holder)
  {
    this.parent = parent;
    this.message = message;
    this.holder = holder;
  }

  @Override
  public final void run()
  {
    if (message.getType() == EMMessage.Type.IMAGE)
    {
      holder.progressBar.setVisibility(View.GONE);
      holder.percentText.setVisibility(View.GONE);
    }
    parent.adapter.notifyDataSetChanged();
  }
}
