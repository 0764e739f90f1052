/*
 * Shows UgcTopic rows, each with a title, a remark and an icon. getCount, getItem and getView read
 * only this class's own list field. setTopics and appendTopics therefore change what is shown
 * without touching ArrayAdapter's storage. getView reuses rows via TopicViewHolder and binds a new
 * TopicClickListener on every call.
 */
package cn.dalterex.adapter.list2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dalterex.bean.UgcTopic;
import cn.dalterex.utils.BitmapHelper;

import java.util.List;

public final class TopicListAdapter extends ArrayAdapter
{
  /**
   * Shared with ArrayAdapter at construction; setTopics later replaces only this field.
   */
  private List<UgcTopic> ugcTopics;
  private Context uc;

  public TopicListAdapter(Context uc, List<UgcTopic> ugcTopics)
  {
    super(uc, 0, ugcTopics);
    this.ugcTopics = ugcTopics;
    this.uc = uc;
  }

  public final void setTopics(List<UgcTopic> ugcTopics)
  {
    this.ugcTopics = ugcTopics;
    notifyDataSetChanged();
  }

  public final void appendTopics(List<UgcTopic> topics)
  {
    // A null or empty batch changes nothing and skips the redraw.
    if ((topics != null) && (topics.size() != 0))
    {
      // With existing items the batch is added into the current list, so that list must accept
      // additions. With none, the batch list itself becomes the backing list.
      if ((this.ugcTopics != null) && (this.ugcTopics.size() != 0))
        this.ugcTopics.addAll(topics);
      else
        this.ugcTopics = topics;
      notifyDataSetChanged();
    }
  }

  @Override
  public final int getCount()
  {
    return this.ugcTopics == null ? 0 : this.ugcTopics.size();
  }

  @Override
  public final Object getItem(int position)
  {
    return this.ugcTopics == null ? null : this.ugcTopics.get(position);
  }

  @Override
  public final long getItemId(int position)
  {
    return position;
  }

  @Override
  public final View getView(int position, View view, ViewGroup parent)
  {
    if (position >= this.ugcTopics.size())
    {
      view = null;
    }
    else
    {
      UgcTopic topic = this.ugcTopics.get(position);
      TopicViewHolder holder;
      if (view == null)
      {
        view = View.inflate(this.uc, 2130903212, null);
        TextView titleView = (TextView) view.findViewById(2131296426);
        TextView remarkView = (TextView) view.findViewById(2131296786);
        ImageView iconView = (ImageView) view.findViewById(2131296425);
        holder = new TopicViewHolder();
        holder.title = titleView;
        holder.remark = remarkView;
        holder.icon = iconView;
        view.setTag(holder);
      }
      else
      {
        holder = (TopicViewHolder) view.getTag();
      }
      view.setOnClickListener(new TopicClickListener(this, topic));
      holder.title.setText(topic.getName());
      String remark = topic.getRemark();
      // A null remark becomes empty text so that a recycled row drops the previous topic's remark.
      String text = remark == null ? "" : remark;
      holder.remark.setText(text);
      holder.icon.setTag(topic.getIcon());
      BitmapHelper.displaySmall(topic.getIcon(), holder.icon);
    }
    return view;
  }
}
