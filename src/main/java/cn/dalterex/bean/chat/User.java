/*
 * Chat contact extending EMContact with an unread message count and a header string. Equality and
 * hash code both come only from the username, so two contacts with the same username count as one
 * in sets and map keys.
 */
package cn.dalterex.bean.chat;

import com.easemob.chat.EMContact;

/**
 * 联系人实体类
 */
public class User extends EMContact {

	private int unreadMsgCount;
	private String header;

	@Override
	public boolean equals(Object o) {
		return o==null||!(o instanceof User) ? false:this.getUsername().equals(((User) o).getUsername());
		
	}

	public String getHeader() {
		return header;
	}

	public int getUnreadMsgCount() {
		return unreadMsgCount;
	}

	@Override
	public int hashCode() {
		return getUsername().hashCode()*17;
	}

	public void setHeader(String header) {
		this.header = header;
	}

	public void setUnreadMsgCount(int unreadMsgCount) {
		this.unreadMsgCount = unreadMsgCount;
	}

	@Override
	public String toString() {
		// Display text falls back to username only when nick is null; an empty nick is still
		// returned.
		return nick == null?username:nick;
	}
	
}
