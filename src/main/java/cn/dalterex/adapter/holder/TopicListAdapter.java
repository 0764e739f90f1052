/*
 * Binds TopicInfo entries to item_list_topic rows showing a title, a remark and an icon, and keeps
 * the child views in a TopicViewHolder on the view tag. The title's top margin is moved between
 * two resource values according to the remark's length. setTopics and appendTopics swap or grow
 * the topics field that every accessor reads, and each bind attaches a new TopicClickListener for
 * the row's topic.
 */
package cn.dalterex.adapter.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dalterex.R;
import cn.dalterex.bean.TopicInfo;
import cn.dalterex.utils.BitmapHelper;

import java.util.List;

/**
 * 栏目列表适配器
 */
public final class TopicListAdapter extends ArrayAdapter {
    /**
     * 上下文环境
     */
    private Context context;
    /**
     * 栏目列表
     */
    private List<TopicInfo> topics;

    /**
     * 根据描述长度可以获取到上边距
     */
    private float shortRemarkTopMargin = 0;
    /**
     * This is the title top margin used when the remark is longer than 100 characters. It is
     * loaded in the constructor, as the short value is, and stays 0 until then.
     */
    private float longRemarkTopMargin = 0;

    /**
     * 构造函数
     *
     * @param context 上下文环境
     * @param topics  栏目列表
     */
    public TopicListAdapter(Context context, List<TopicInfo> topics) {
        super(context, 0, topics);
        this.topics = topics;
        this.context = context;

        // item_topic_title_top is the margin for a long remark, and item_topic_title_top2 is the
        // margin for a short or missing one.
        longRemarkTopMargin = context.getResources().getDimension(R.dimen.item_topic_title_top);
        shortRemarkTopMargin = context.getResources().getDimension(R.dimen.item_topic_title_top2);
    }

    /**
     * 设置显示的栏目列表
     *
     * @param topics 栏目列表
     */
    public void setTopics(List<TopicInfo> topics) {
        // The topics field is replaced by reference, and the redraw reads the new list.
        this.topics = topics;
        notifyDataSetChanged();
    }

    /**
     * 追加显示的栏目列表
     *
     * @param topics 栏目列表
     */
    public void appendTopics(List<TopicInfo> topics) {
        if (topics != null && topics.size() != 0) {
            // When nothing is held yet, the caller's list itself becomes the field. Otherwise the
            // new topics are appended to the current list. A null or empty argument does nothing.
            if (this.topics == null || this.topics.size() == 0) {
                this.topics = topics;
            } else {
                this.topics.addAll(topics);
            }

            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return topics == null ? 0 : topics.size();
    }

    @Override
    public Object getItem(int index) {
        return topics == null ? null : topics.get(index);
    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    @Override
    public View getView(int index, View v, ViewGroup parent) {
        // An index past the end returns null, and it is checked before any inflation.
        if (index >= topics.size()) {
            return null;
        }

        TopicInfo topic = topics.get(index);

        TopicViewHolder holder;

        // The three child views are looked up only once, when the row is first inflated.
        if (null == v) {
            v = View.inflate(context, R.layout.item_list_topic, null);
            TextView titleView = (TextView) v.findViewById(R.id.item_tab_video_name);
            TextView remarkView = (TextView) v.findViewById(R.id.item_list_topic_remark);
            ImageView iconView = (ImageView) v.findViewById(R.id.item_tab_video_icon);

            holder = new TopicViewHolder();
            holder.title = titleView;
            holder.remark = remarkView;
            holder.icon = iconView;

            v.setTag(holder);
        } else {
        	holder = (TopicViewHolder) v.getTag();
        }

        // 根据介绍长度调整大标题的上边距
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.title.getLayoutParams();
        holder.title.setText(topic.getName());
        String remark = topic.getRemark();
        // A remark of more than 100 characters gets the long margin. For example, a 150-character
        // remark sets topMargin to (int) longRemarkTopMargin, while a null or 100-character remark
        // gets the short one. Both cases write the margin, so a recycled row never keeps the old
        // value.
        if (remark != null && remark.length() > 100) {
            if (params != null) {
            	params.topMargin = (int) longRemarkTopMargin;
            }
        } else {
            if (params != null) {
            	params.topMargin = (int) shortRemarkTopMargin;
            }
        }
        // The params are set back on the title so the changed margin is laid out again.
        holder.title.setLayoutParams(params);

        holder.remark.setText(remark);

        // The icon view's tag records the URL now bound to this recycled view before the image
        // load begins.
        holder.icon.setTag(topic.getIcon());
        BitmapHelper.displaySmall(topic.getIcon(), holder.icon);

        // A new listener is set on every bind so a tap always refers to the topic shown now.
        v.setOnClickListener(new TopicClickListener(topic));

        return v;
    }
}
