/*
 * Supplies video comments to an Android list view, showing each comment's text, author and time in
 * a reused row. The adapter keeps its own list reference, and its count and item lookups read from
 * that list. setComments replaces the list and addComments appends another page. Both then call
 * notifyDataSetChanged so attached views redraw.
 */
package cn.dalterex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cn.dalterex.R;
import cn.dalterex.bean.Comments;
import cn.dalterex.utils.AppNavigator;

import java.util.List;

/**
 * 视频评论适配类
 */
public final class CommentAdapter extends ArrayAdapter {

    /**
     * Backing list for every override. A null list is allowed and is reported as zero rows.
     */
    private List<Comments> comments;
    private Context context;
    
    public CommentAdapter(Context context, List<Comments> comments) {
        super(context, 0, comments);
        this.comments = comments;
        this.context = context;
    }
    
    public final void setComments(List<Comments> comments) {
        this.comments = comments;
        notifyDataSetChanged();
    }
    
    /**
     * 添加更多评论
     */
    public final void addComments(List<Comments> comments) {
        if (comments == null || comments.size() == 0) {
            return;
        }
        // When nothing is loaded yet, the incoming page becomes the list itself by reference.
        // Later appends therefore add to the caller's list.
        if (this.comments == null || this.comments.size() == 0) {
            this.comments = comments;
        } else {
            this.comments.addAll(comments);
        }
        notifyDataSetChanged();   
    }

    @Override
    public int getCount() {
        return comments == null ? 0 : comments.size();
    }

    @Override
    public Object getItem(int position) {
        return comments == null ? null : comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A position past the end returns the recycled view unchanged, which may be null.
        if (position >= comments.size()) {
            return convertView;
        }
        Comments comment = comments.get(position);
        CommentHolder holder;
        // A fresh row inflates the layout once and stores its three text views in the tag, so
        // recycled rows skip the lookups.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.comment_view,
                    null);
            holder = new CommentHolder();
            holder.content = (TextView) convertView.findViewById(R.id.comment_txt);
            holder.userName = (TextView) convertView.findViewById(R.id.commentor_user);
            holder.time = (TextView) convertView.findViewById(R.id.comment_time);
            convertView.setTag(holder);
        } else {
            holder = (CommentHolder) convertView.getTag();
        }
        holder.content.setText(comment.getContent());
        holder.userName.setText(comment.getUname());
        // The raw comment time is turned into display text by AppNavigator.formatTimeAgo.
        String timeStr = AppNavigator.formatTimeAgo(comment.getTime());
        holder.time.setText(timeStr);
        return convertView;
    }
}
