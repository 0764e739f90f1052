/*
 * Plain holder for one list row's view references, such as title, time, favourite button, icon and
 * gallery; it has no behaviour of its own.
 */
package cn.dalterex.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dalterex.widget.MyGallery;

final class ItemViewHolder
{
  public View root;
  public TextView title;
  public TextView extraText;
  public TextView source;
  public TextView time;
  public Button favButton;
  public ImageView icon;
ViewGroup container;
  public MyGallery gallery;
}
