/*
 * Reports a tap on a path cell through onNamedPosition with the path and position captured at bind
 * time; the path is empty for the placeholder cell.
 */
package cn.dalterex.adapter.list2;

import android.view.View;

final class ImagePathClickListener
  implements View.OnClickListener
{
  final ImagePathAdapter adapter;
  private final String filePath;
  private final int position;

  ImagePathClickListener(ImagePathAdapter adapter, String filePath, int position)
  {
    this.adapter = adapter;
    this.filePath = filePath;
    this.position = position;
  }

  @Override
  public final void onClick(View view)
  {
    adapter.listener.onNamedPosition(filePath, position);
  }
}
