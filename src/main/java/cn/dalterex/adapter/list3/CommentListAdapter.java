/*
 * Shows a fixed list of comments in rows cached by ListCommentHolder. Each row shows the text, the
 * commenter and the age of the comment.
 */
package cn.dalterex.adapter.list3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.dalterex.R;
import cn.dalterex.bean.Comments;
import cn.dalterex.utils.AppNavigator;

import java.util.List;

/**
 * 活动留言列表适配器
 */
public final class CommentListAdapter extends BaseAdapter {
	private Context context;
	private List<Comments> comments;

	public CommentListAdapter(Context context, List<Comments> comments) {
		this.context = context;
		// The list is kept by reference, and nothing here redraws on change; whoever edits it must
		// call notifyDataSetChanged.
		this.comments = comments;
	}

	@Override
	public final int getCount() {
		return comments == null ? 0 : comments.size();
	}

	@Override
	public final Object getItem(int pos) {
		return comments == null ? null : comments.get(pos);
	}

	@Override
	public final long getItemId(int pos) {
		return pos;
	}

	@Override
	public final View getView(int pos, View cview, ViewGroup parent) {
		// Safe to index because getCount is 0 for a null list.
		Comments comment = comments.get(pos);
		ListCommentHolder holder;
		if (cview == null) {
			cview = LayoutInflater.from(context).inflate(R.layout.comment_view, null);
			holder = new ListCommentHolder();
			holder.content = (TextView) cview.findViewById(R.id.comment_txt);
			holder.userName = (TextView) cview.findViewById(R.id.commentor_user);
			holder.time = (TextView) cview.findViewById(R.id.comment_time);
			cview.setTag(holder);
		} else {
			holder = (ListCommentHolder) cview.getTag();
		}
		holder.content.setText(comment.getContent());
		holder.userName.setText(comment.getUname());
		// Comments.time holds minutes before now, and it is passed on unchanged to formatTimeAgo.
		holder.time.setText(AppNavigator.formatTimeAgo(comment.getTime()));
		return cview;
	}

}
