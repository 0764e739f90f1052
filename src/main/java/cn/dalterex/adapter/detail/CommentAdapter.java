/*
 * Shows comments, each row with a fixed prefix plus the user name, a relative time from
 * AppNavigator.formatTimeAgo, and the content. Rows reuse a CommentViewHolder kept in the view
 * tag.
 */
package cn.dalterex.adapter.detail;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cn.dalterex.R;
import cn.dalterex.bean.Comments;
import cn.dalterex.utils.AppNavigator;

import java.util.List;

public final class CommentAdapter extends ArrayAdapter
{

	private List<Comments> comments;
	private Context context;
	
	public CommentAdapter(Context context,List<Comments> comments)
	{
		super(context, 0, comments);
		this.comments=comments;
		this.context=context;
	}

	@Override
	public int getCount()
	{
		// A null list counts as empty, so the list shows no rows.
		return comments==null?0:comments.size();
	}

	@Override
	public Object getItem(int position)
	{
		return comments==null?null:comments.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// The id is just the position, so an item's id changes when items before it are added or
		// removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// Positions at or beyond the list size skip binding and return convertView as received.
		if(position<comments.size())
		{
			Comments comment=comments.get(position);
			CommentViewHolder holder=null;
			if(convertView==null)
			{
				convertView=View.inflate(context, R.layout.adapter_comment, null);
				holder=new CommentViewHolder();
				holder.nameView=(TextView)convertView.findViewById(R.id.txtName);
				holder.timeView=(TextView)convertView.findViewById(R.id.txtTime);
				holder.contentView=(TextView)convertView.findViewById(R.id.txtContent);
				convertView.setTag(holder);
			}
			else
			{
				holder=(CommentViewHolder)convertView.getTag();
			}
			holder.nameView.setText("用户:"+comment.getUname());
			String time=AppNavigator.formatTimeAgo(comment.getTime());
			holder.timeView.setText(time);
			holder.contentView.setText(comment.getContent());
		}
		return convertView;
	}

}
