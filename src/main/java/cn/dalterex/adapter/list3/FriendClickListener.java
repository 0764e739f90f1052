package cn.dalterex.adapter.list3;

import android.view.View;

import cn.dalterex.bean.wjsj.WjsjUser;

/**
 * Hands a tapped friend row and its friendship state to the adapter's listener.
 */
final class FriendClickListener implements View.OnClickListener {
	final FriendListAdapter adapter;
	private final int state;
	private final WjsjUser user;

	FriendClickListener(FriendListAdapter adapter, int state, WjsjUser user) {
		this.adapter = adapter;
		this.state = state;
		this.user = user;
	}

	@Override
	public final void onClick(View v) {
		// Without a listener the tap does nothing. onUserAdded is called for every state, and the
		// listener decides by state.
		if (adapter.listener != null) {
			adapter.listener.onUserAdded(state, user);
		}
	}
}
