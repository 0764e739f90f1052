/*
 * Reports a tap on a cell's delete button by passing only the captured position to
 * PositionListener.onPosition.
 */
package cn.dalterex.adapter.list2;

import android.view.View;

final class ImagePathPositionClickListener
  implements View.OnClickListener
{
  final ImagePathAdapter adapter;
  private final int position;

  ImagePathPositionClickListener(ImagePathAdapter adapter, int position)
  {
    this.adapter = adapter;
    this.position = position;
  }

  @Override
  public final void onClick(View view)
  {
    adapter.listener.onPosition(position);
  }
}
