/*
 * Lists feedback entries. Each row shows the submit time with an optional version, the message,
 * and either the reply with its time or a placeholder when there is no reply. Count and item
 * lookups read the adapter's own list reference. setFeedbacks replaces that list and addFeedbacks
 * appends a further page, and each then calls notifyDataSetChanged. Rows are recycled through a
 * holder kept in the view tag.
 */
package cn.dalterex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cn.dalterex.R;
import cn.dalterex.bean.Feedback;

import java.util.List;

public final class FeedbackAdapter extends ArrayAdapter {

    private Context context;
    
    private List<Feedback> feedbacks; 
    
    public FeedbackAdapter(Context context, List<Feedback> feedbacks) {
        super(context, 0, feedbacks);
        this.feedbacks = feedbacks;
        this.context = context;
    }
    
    public final void setFeedbacks(List<Feedback> feedbacks) {
        this.feedbacks = feedbacks;
        notifyDataSetChanged();
    }
    
    /**
     * 添加更多
     */
    public final void addFeedbacks(List<Feedback> feedbacks) {
        if (feedbacks == null || feedbacks.size() == 0) {
            return;
        }
        // With nothing loaded yet, the new page is adopted as the list by reference. Otherwise it
        // is appended in place.
        if (this.feedbacks == null || this.feedbacks.size() == 0) {
            this.feedbacks = feedbacks;
        } else {
            this.feedbacks.addAll(feedbacks);
        }
        notifyDataSetChanged();   
    }

    @Override
    public final int getCount() {
        return feedbacks == null ? 0 : feedbacks.size();
    }

    @Override
    public final Object getItem(int position) {
        return feedbacks == null ? null : feedbacks.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // There is no bounds check here, so the position must be below getCount.
        Feedback feedback = feedbacks.get(position);
        FeedbackHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.feedback_item,
                    null);
            holder = new FeedbackHolder();
            holder.createTime = (TextView) convertView.findViewById(R.id.comment_time);
            holder.content = (TextView) convertView.findViewById(R.id.comment_txt);
            holder.replyTime = (TextView) convertView.findViewById(R.id.reply_time);
            holder.reply = (TextView) convertView.findViewById(R.id.reply_site);
            convertView.setTag(holder);
        } else {
            holder = (FeedbackHolder) convertView.getTag();
        }
        String ver = feedback.getVer();
        String createTime = feedback.getCreateTime();
        if (createTime != null) {
            // Timestamps keep only their first 16 characters. For example, a 19-character value
            // keeps characters 0 to 15 and drops the last three.
            if (createTime.length() > 16) {
                createTime = createTime.substring(0, 16);
            }
        } else {
            // A missing creation time falls back to a fixed placeholder label.
            createTime = "时间未知";
        }

        // A non-empty version is appended after six spaces with a V prefix. For example, version
        // "x" adds "      Vx".
        if (ver != null && ver.length() > 0) {
            createTime += "      V" + ver;
        }

        String content = feedback.getContent();
        String reply = feedback.getReply();

        String replyTime = feedback.getReplyTime();
        // The reply time gets the same 16-character cut. Its placeholder is only ever shown when a
        // reply exists.
        if (replyTime != null) {
            if (replyTime.length() > 16) {
                replyTime = replyTime.substring(0, 16);
            }
        } else {
            replyTime = "未知";
        }
        holder.content.setText(content);
        
        holder.createTime.setText(createTime);
        
        // A null or whitespace-only reply shows placeholder text and hides the reply time. The
        // other branch sets it VISIBLE again because a recycled row may arrive with it hidden.
        if (reply == null || reply.trim().length() == 0) {
            holder.reply.setText("尚未回复");
            holder.replyTime.setVisibility(View.GONE);
        } else {
            holder.reply.setText(reply);
            holder.replyTime.setText(replyTime);
            holder.replyTime.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

}
