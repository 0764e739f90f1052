/*
 * Feeds a grid of images from an array of path strings. getView inflates a cell or reuses one,
 * keeping its ImageView in an ImageGridViewHolder stored as the view tag, and loads the picture
 * through BitmapHelper.displaySmall. When a ResultListener is set, each bound cell gets an
 * ImageGridClickListener that reports the position and path. The listener is checked while a cell
 * is bound, so only cells bound after setResultListener get a fresh click handler.
 */
package cn.dalterex.adapter.list2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.dalterex.callback.ResultListener;
import cn.dalterex.core.ServerConfig;
import cn.dalterex.utils.BitmapHelper;

public final class ImageGridAdapter extends BaseAdapter
{
  /**
   * Package-private so ImageGridClickListener can reach it; null means bound cells get no click
   * handler.
   */
  ResultListener listener;
  private Context context;
  private String[] datas;

  public ImageGridAdapter(Context context, String[] datas)
  {
    this.context = context;
    this.datas = datas;
  }

  public final void setResultListener(ResultListener listener)
  {
    this.listener = listener;
  }

  @Override
  public final int getCount()
  {
    // A null array counts as empty, so the grid shows no cells.
    return this.datas == null ? 0 : this.datas.length;
  }

  @Override
  public final Object getItem(int position)
  {
    return this.datas == null ? null : this.datas[position];
  }

  @Override
  public final long getItemId(int position)
  {
    return position;
  }

  @Override
  public final View getView(int position, View view, ViewGroup parent)
  {
    // A null entry skips all binding and returns null in place of a view.
    String path = this.datas[position];
    if (path == null)
    {
      view = null;
    }
    else
    {
      ImageGridViewHolder holder;
      if (view == null)
      {
        holder = new ImageGridViewHolder();
        view = View.inflate(this.context, 2130903156, null);
        holder.imageView = (ImageView) view.findViewById(2131296657);
        view.setTag(holder);
      }
      else
      {
        holder = (ImageGridViewHolder) view.getTag();
      }
      // An empty path hides the image; any other path makes it visible again on a
      // recycled cell.
      holder.imageView.setVisibility(View.VISIBLE);
      if (path.length() == 0)
        holder.imageView.setVisibility(View.GONE);
      else if (path.startsWith("http://"))
        BitmapHelper.displaySmall(path, holder.imageView);
      else
        // relative paths are resolved against the UGC server
        BitmapHelper.displaySmall(ServerConfig.getInstance().getUgcUrl() + path, holder.imageView);
      // A new listener is made on every bind so that a click reports this cell's current position
      // and path, not those of the view's earlier use.
      if (this.listener != null)
        view.setOnClickListener(new ImageGridClickListener(this, position, path));
    }
    return view;
  }
}
