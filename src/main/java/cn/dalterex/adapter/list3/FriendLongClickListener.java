package cn.dalterex.adapter.list3;

import android.view.View;

import cn.dalterex.bean.wjsj.WjsjUser;

/**
 * Hands a long-pressed friend row and its friendship state to the adapter's listener.
 */
final class FriendLongClickListener implements View.OnLongClickListener {
	final FriendListAdapter adapter;
	private final int state;
	private final WjsjUser user;

	FriendLongClickListener(FriendListAdapter adapter, int state, WjsjUser user) {
		this.adapter = adapter;
		this.state = state;
		this.user = user;
	}

	@Override
	public final boolean onLongClick(View v) {
		// Returns true only when handled. Without a listener the press is not consumed, so the
		// normal click can still follow.
		if (adapter.listener != null) {
			adapter.listener.onUserRemoved(state, user);
			return true;
		}
		return false;
	}
}
