/*
 * Binds UgcInfo entries to rows with an icon, a title, an info line, a remark and a type icon. Its
 * own list field backs every read, so setItems and appendItems change the rows shown. getView
 * reuses views through UgcViewHolder. It first makes every part visible, then fills each part or
 * hides it, depending on the entry.
 */
package cn.dalterex.adapter.list2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dalterex.adapter.holder.UgcClickCallback;
import cn.dalterex.bean.UgcInfo;
import cn.dalterex.utils.AppNavigator;
import cn.dalterex.utils.BitmapHelper;

import java.util.List;

/**
 * List of UGC entries; rows without an id only get a title and have the rest of a recycled view's
 * state cleared.
 */
public final class UgcListAdapter extends ArrayAdapter
{
  /**
   * Read by UgcItemClickListener when a row is tapped, so it may be set after rows are bound.
   */
  UgcClickCallback listener;
  private List<UgcInfo> datas;
  private Context uc;

  public UgcListAdapter(Context uc, List<UgcInfo> datas)
  {
    super(uc, 0, datas);
    this.datas = datas;
    this.uc = uc;
  }

  public final void setListener(UgcClickCallback listener)
  {
    this.listener = listener;
  }

  public final void setItems(List<UgcInfo> datas)
  {
    this.datas = datas;
    notifyDataSetChanged();
  }

  /**
   * Null or empty input is ignored. When the current list is null or empty, the given list
   * replaces it, and later appends write into that list.
   */
  public final void appendItems(List<UgcInfo> items)
  {
    if ((items != null) && (items.size() != 0))
    {
      if ((this.datas != null) && (this.datas.size() != 0))
        this.datas.addAll(items);
      else
        this.datas = items;
      notifyDataSetChanged();
    }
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
    // A position at or past the end returns the passed view without binding it.
    if (position < this.datas.size())
    {
      UgcInfo info = this.datas.get(position);
      UgcViewHolder holder;
      if (view == null)
      {
        view = View.inflate(this.uc, 2130903210, null);
        holder = new UgcViewHolder();
        holder.icon = (ImageView) view.findViewById(2131296417);
        holder.title = (TextView) view.findViewById(2131296286);
        holder.infoLine = (TextView) view.findViewById(2131296795);
        holder.remark = (TextView) view.findViewById(2131296418);
        holder.typeIcon = (ImageView) view.findViewById(2131296420);
        view.setTag(holder);
      }
      else
      {
        holder = (UgcViewHolder) view.getTag();
      }
      // the icon field may hold several URLs separated by ';', only the first is shown
      String icon = info.getIcon();
      if (icon != null)
      {
        // For example, "a.jpg;b.jpg" gives "a.jpg". A value with no ';', including "", stays
        // whole, and an empty icon is hidden further down.
        String[] icons = icon.split(";");
        if (icons.length > 1)
          icon = icons[0];
      }
      // Reset first because a recycled view may have parts hidden by an earlier entry without an
      // id.
      holder.title.setVisibility(View.VISIBLE);
      holder.remark.setVisibility(View.VISIBLE);
      holder.typeIcon.setVisibility(View.VISIBLE);
      ((ViewGroup) holder.infoLine.getParent()).setVisibility(View.VISIBLE);
      holder.title.setText(info.getTitle());
      if (info.getId() != null)
      {
        String remark = info.getRemark();
        // A null or blank remark is replaced by a fixed placeholder, so the remark line stays
        // visible.
        if ((remark == null) || (remark.trim().length() == 0))
          remark = "无说明";
        Integer type = info.getType();
        // Any non-null, non-zero type picks one drawable; a null type or 0 picks the other.
        if ((type != null) && (type.intValue() != 0))
          holder.typeIcon.setImageResource(2130838018);
        else
          holder.typeIcon.setImageResource(2130837772);
        if (remark.trim().length() == 0)
        {
          holder.remark.setVisibility(View.GONE);
        }
        else
        {
          holder.remark.setVisibility(View.VISIBLE);
          holder.remark.setText(remark);
        }
        holder.infoLine.setText("上传人:" + info.getName() + "    " + "点击数:" + info.getHit());
        if ((icon != null) && (icon.trim().length() != 0))
        {
          holder.icon.setVisibility(View.VISIBLE);
          RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.icon.getLayoutParams();
          int screenWidth = AppNavigator.getScreenWidth();
          // Icon width steps with screen width, e.g. 320 or less gives 75, 480 gives 125, 600
          // gives 150, and 720 or more gives 175. The values are set straight into the layout
          // params, so they are pixels.
          if (screenWidth <= 320)
            layoutParams.width = 75;
          else if (screenWidth < 540)
            layoutParams.width = 125;
          else if (screenWidth < 720)
            layoutParams.width = 150;
          else
            layoutParams.width = 175;
          holder.icon.setLayoutParams(layoutParams);
          BitmapHelper.displaySmall(icon, holder.icon);
        }
        else
        {
          holder.icon.setVisibility(View.GONE);
        }
        // The row listener only exists for entries with an id; others have it removed.
        view.setOnClickListener(new UgcItemClickListener(this, info));
      }
      else
      {
        // The title stays visible from the reset above. The click listener is cleared so that a
        // recycled row cannot report an earlier entry.
        holder.remark.setVisibility(View.GONE);
        holder.typeIcon.setVisibility(View.GONE);
        holder.icon.setVisibility(View.GONE);
        holder.infoLine.setText("");
        view.setOnClickListener(null);
      }
    }
    return view;
  }
}
