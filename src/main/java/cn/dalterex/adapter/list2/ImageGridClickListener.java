/*
 * Passes a click on a grid cell to the adapter's ResultListener with the position and path
 * captured at bind time; the adapter only attaches it when a listener is set.
 */
package cn.dalterex.adapter.list2;

import android.view.View;

final class ImageGridClickListener
  implements View.OnClickListener
{
  final ImageGridAdapter adapter;
  private final int position;
  private final String path;

  ImageGridClickListener(ImageGridAdapter adapter, int position, String path)
  {
    this.adapter = adapter;
    this.position = position;
    this.path = path;
  }

  @Override
  public final void onClick(View view)
  {
    adapter.listener.onResult(position, path);
  }
}
