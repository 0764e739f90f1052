/*
 * Passes a tap on a UGC row to the adapter's UgcClickCallback with that row's UgcInfo; the
 * callback is read at click time and nothing happens while it is null.
 */
package cn.dalterex.adapter.list2;

import android.view.View;

import cn.dalterex.bean.UgcInfo;

final class UgcItemClickListener
  implements View.OnClickListener
{
  final UgcListAdapter adapter;
  private final UgcInfo info;

  UgcItemClickListener(UgcListAdapter adapter, UgcInfo info)
  {
    this.adapter = adapter;
    this.info = info;
  }

  @Override
  public final void onClick(View view)
  {
    if (adapter.listener != null)
      adapter.listener.onClick(info);
  }
}
