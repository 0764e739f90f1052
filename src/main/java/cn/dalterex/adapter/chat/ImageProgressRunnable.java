/*
 * Runs on the UI thread to write an upload percentage into the row's percentText; for example,
 * progress 42 becomes the text "42%".
 */
package cn.dalterex.adapter.chat;

final class ImageProgressRunnable
  implements Runnable
{
  final ImageProgressCallback parent;
  private final ChatViewHolder holder;
  private final int progress;

  ImageProgressRunnable(ImageProgressCallback parent, ChatViewHolder holder, int progress)
  {
    this.parent = parent;
    this.holder = holder;
    this.progress = progress;
  }

  @Override
  public final void run()
  {
    holder.percentText.setText(progress + "%");
  }
}
