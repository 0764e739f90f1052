/*
 * Lists contacts with an optional letter header per row and gives the list a section index.
 * getSections rebuilds the header list and two SparseIntArray maps from the current items, and the
 * two section lookups only read those maps, so getSections must run before them. Two special
 * usernames get their own icons, and one of them also gets an unread badge. Filtering uses a
 * ContactFilter created once on first request.
 */
package cn.dalterex.adapter.chat;

import android.content.Context;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import cn.dalterex.R;
import cn.dalterex.bean.chat.User;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示用户
 * 
 */
public final class ContactAdapter extends ArrayAdapter implements SectionIndexer
{
	List<User> users;
	List<User> filteredUsers;
	private LayoutInflater inflater;
	private int layoutResId = R.layout.row_contact;
	/**
	 * Row position to section index, filled by getSections.
	 */
	private SparseIntArray positionToSection;
	/**
	 * Section index to the row where it starts; a key that was never put reads as 0.
	 */
	private SparseIntArray sectionStartPositions;
	/**
	 * Section titles: index 0 is the search header string, and the rest are contact headers in
	 * first-seen order.
	 */
	List<String> sectionHeaders;
	public ContactFilter filter;

	public ContactAdapter(Context context, List<User> users)
	{
		super(context, R.layout.row_contact, users);
		this.users = users;
		filteredUsers = new ArrayList<User>();
		filteredUsers.addAll(users);
		inflater = LayoutInflater.from(context);
	}

	public User getUser(int position)
	{
		return (User) super.getItem(position);
	}

	@Override
	public int getCount()
	{
		return super.getCount();
	}

	@Override
	public Filter getFilter()
	{
		if (filter == null)
		{
			filter = new ContactFilter(this, users);
		}
		return filter;
	}

	@Override
	public Object getItem(int position)
	{
		return getUser(position);
	}

	@Override
	public int getPositionForSection(int section)
	{
		return sectionStartPositions.get(section);
	}

	@Override
	public int getSectionForPosition(int position)
	{
		return positionToSection.get(position);
	}

	@Override
	public Object[] getSections()
	{
		sectionStartPositions = new SparseIntArray();
		positionToSection = new SparseIntArray();
		int count = getCount();
		sectionHeaders = new ArrayList<String>();
		sectionHeaders.add(getContext().getString(R.string.search_header));
		// Position 0 is always in section 0, the search header, whatever its own header is, so the
		// loop starts at 1.
		sectionStartPositions.put(0,0);
		positionToSection.put(0,0);
		for (int i =1; i < count; i++)
		{
			String letter = getUser(i).getHeader();
			System.err.println("contactadapter getsection getHeader:" + letter + " name:" + getUser(i).getUsername());
			int section = sectionHeaders.size() - 1;
			// A section opens only when the header differs from the last title, so equal headers
			// must be adjacent. Example: rows 1 to 3 with headers A, A, B give titles [search, A,
			// B], with section 1 starting at row 1 and section 2 at row 3.
			if (sectionHeaders.get(section)!=null&&!sectionHeaders.get(section).equals(letter))
			{
				sectionHeaders.add(letter);
				section++;
				sectionStartPositions.put(section, i);
			}
			positionToSection.put(i, section);
		}

		return sectionHeaders.toArray(new String[sectionHeaders.size()]);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		if (convertView == null)
			convertView = inflater.inflate(layoutResId, null);

		ImageView headerAvatar = (ImageView) convertView.findViewById(R.id.imgHead);
		TextView unreadText = (TextView) convertView.findViewById(R.id.txtBudget);
		TextView usernameTextview = (TextView) convertView.findViewById(R.id.txtName);
		TextView headerTextView = (TextView) convertView.findViewById(R.id.hdrLetter);

		User user = getUser(position);
		
		if(user==null)
		{
			Log.d("ContactAdapter", position+"");
		}
		String username = user.getUsername();
		String header = user.getHeader();
		// The letter shows on row 0 and wherever the header differs from the row above, and an
		// empty header hides it. Example: headers A, A, B show it on rows 0 and 2 only.
		if (position == 0 || header != null && !header.equals(getUser(position - 1).getHeader()))
		{
			if ("".equals(header))
			{
				headerTextView.setVisibility(View.GONE);
			} else
			{
				headerTextView.setVisibility(View.VISIBLE);
				headerTextView.setText(header);
			}
		} else
		{
			headerTextView.setVisibility(View.GONE);
		}
		// The new-friends row shows its nick, and its badge shows only for a positive unread
		// count.
		if (username.equals("item_new_friends"))
		{
			usernameTextview.setText(user.getNick());
			headerAvatar.setImageResource(R.drawable.ic_newfriend);
			if (user.getUnreadMsgCount() > 0)
			{
				unreadText.setVisibility(View.VISIBLE);
				unreadText.setText(String.valueOf(user.getUnreadMsgCount()));
			} else
			{
				unreadText.setVisibility(View.INVISIBLE);
			}
		} 
		else if(username.equals("item_groups"))
		{
			usernameTextview.setText(user.getNick());
			headerAvatar.setImageResource(R.drawable.groups_icon);
		}
		else
		{
			usernameTextview.setText(username);
			// findViewById returns null when the inflated layout has no txtBudget view.
			if (unreadText != null)
				unreadText.setVisibility(View.INVISIBLE);
			headerAvatar.setImageResource(R.drawable.default_head);
		}
		return convertView;
	}
}
