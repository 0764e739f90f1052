/*
 * Forwards every tap on a message row to the adapter listener's onClear, whatever row was tapped.
 */
package cn.dalterex.adapter;

import android.view.View;

final class MessageRefreshClickListener
  implements View.OnClickListener
{
  final MessageListAdapter adapter;

  MessageRefreshClickListener(MessageListAdapter adapter)
  {
    this.adapter = adapter;
  }

  @Override
  public final void onClick(View arg0)
  {
    this.adapter.listener.onClear();
  }
}
