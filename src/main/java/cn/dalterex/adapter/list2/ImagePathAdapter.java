package cn.dalterex.adapter.list2;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.dalterex.callback.PositionListener;
import cn.dalterex.image.BitmapDecoder;
import cn.dalterex.utils.BitmapHelper;
import cn.dalterex.utils.ImageFileUtils;

import java.util.List;

public final class ImagePathAdapter extends BaseAdapter
{
  PositionListener listener;
  /**
   * 0 selects image decoding for local paths and any other value selects video thumbnails; setMode
   * does not redraw, so a change shows on the next bind.
   */
  private int mode = 0;
  private Context context;
  private List<String> datas;

  public ImagePathAdapter(Context context, List<String> datas)
  {
    this.context = context;
    this.datas = datas;
  }

  public final void setMode(int mode)
  {
    this.mode = mode;
  }

  public final void setPositionListener(PositionListener listener)
  {
    this.listener = listener;
  }

  public final void setPaths(List<String> datas)
  {
    this.datas = datas;
    notifyDataSetChanged();
  }

  @Override
  public final int getCount()
  {
    return this.datas == null ? 0 : this.datas.size();
  }

  @Override
  public final Object getItem(int position)
  {
    return this.datas == null ? null : this.datas.get(position);
  }

  @Override
  public final long getItemId(int position)
  {
    return position;
  }

  @Override
  public final View getView(int position, View view, ViewGroup parent)
  {
    String path = this.datas.get(position);
    if (path == null)
    {
      view = null;
    }
    else
    {
      ImagePathViewHolder holder;
      if (view == null)
      {
        holder = new ImagePathViewHolder();
        view = View.inflate(this.context, 2130903155, null);
        holder.imageView = (ImageView) view.findViewById(2131296657);
        holder.deleteButton = view.findViewById(2131296658);
        view.setTag(holder);
      }
      else
      {
        holder = (ImagePathViewHolder) view.getTag();
      }
      // An empty path is the placeholder cell, showing a fixed drawable with no delete button, and
      // it never gets a delete listener below.
      if (path.length() == 0)
      {
        holder.imageView.setImageResource(2130837759);
        holder.deleteButton.setVisibility(View.GONE);
      }
      else
      {
        // Shown again because a recycled cell may come from a placeholder where it was hidden.
        holder.deleteButton.setVisibility(View.VISIBLE);
        if (this.mode == 0)
        {
          if (path.startsWith("http://"))
          {
            BitmapHelper.displaySmall(path, holder.imageView);
          }
          else
          {
            // a local file that cannot be decoded leaves the image as it is
            try
            {
              Bitmap bitmap = BitmapDecoder.decodeSampled(path);
              holder.imageView.setImageBitmap(bitmap);
            }
            catch (Exception e)
            {
            }
          }
        }
        else if (path.startsWith("http://"))
        {
          BitmapHelper.displaySmall(path, holder.imageView);
        }
        else
        {
          try
          {
            Bitmap bitmap = ImageFileUtils.createVideoThumbnail(path);
            holder.imageView.setImageBitmap(bitmap);
          }
          catch (Exception e)
          {
          }
        }
      }
      // The cell click is set for every path, including the placeholder, whose listener then
      // receives an empty string. Delete gets a listener only for real paths.
      if (this.listener != null)
      {
        view.setOnClickListener(new ImagePathClickListener(this, path, position));
        if (path.length() > 0)
          holder.deleteButton.setOnClickListener(new ImagePathPositionClickListener(this, position));
      }
    }
    return view;
  }
}
