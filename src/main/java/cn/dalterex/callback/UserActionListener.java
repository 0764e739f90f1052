/*
 * Paired add and remove callbacks, each with a count and a WjsjUser.
 */
package cn.dalterex.callback;

import cn.dalterex.bean.wjsj.WjsjUser;

public interface UserActionListener {
	public void onUserAdded(int count, WjsjUser user);
	public void onUserRemoved(int count, WjsjUser user);
}
