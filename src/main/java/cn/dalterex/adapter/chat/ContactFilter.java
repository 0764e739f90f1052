/*
 * Narrows a ContactAdapter to the users whose user name starts with the typed text.
 * performFiltering builds a new list from a private snapshot, and publishResults replaces the
 * adapter's contents with it.
 */
package cn.dalterex.adapter.chat;

import android.widget.Filter;

import cn.dalterex.bean.chat.User;

import java.util.ArrayList;
import java.util.List;

/**
 * Filters the contacts by the start of their user name; an empty prefix gives all of them back.
 */
public final class ContactFilter extends Filter
{
	final ContactAdapter adapter;
	private final List<User> original;

	public ContactFilter(ContactAdapter adapter, List<User> users)
	{
		this.adapter = adapter;
		// A private copy, so clearing and refilling the adapter never changes the set being
		// filtered.
		this.original = new ArrayList<User>(users);
	}

	@Override
	protected FilterResults performFiltering(CharSequence prefix)
	{
		FilterResults results = new FilterResults();
		List<User> matched = new ArrayList<User>();
		if (prefix == null || prefix.length() == 0)
		{
			matched.addAll(original);
		}
		else
		{
			String start = prefix.toString();
			for (User user : original)
			{
				String username = user.getUsername();
				// Users with a null name never match. The test is case-sensitive: "Al" matches
				// "Alice" but not "alice".
				if (username != null && username.startsWith(start))
				{
					matched.add(user);
				}
			}
		}
		results.values = matched;
		results.count = matched.size();
		return results;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void publishResults(CharSequence constraint, FilterResults results)
	{
		// Clears before adding, so each result fully replaces the previous one.
		adapter.clear();
		adapter.addAll((List<User>) results.values);
		adapter.notifyDataSetChanged();
	}
}
