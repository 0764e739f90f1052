/*
 * Serializable pair of a nickname and a boxed user id; FriendManager builds a new one on each
 * putFriend call and files it under the chat user name.
 */
package cn.dalterex.bean.wjsj;

import java.io.Serializable;

/**
 * 微聚好友：聊天通知中显示的昵称和用户ID
 */
public class WjsjFrd implements Serializable {

	private static final long serialVersionUID = 1L;
	private String nickname; // 昵称
	private Long uid; // 用户ID

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public Long getUid() {
		return uid;
	}

	public void setUid(Long uid) {
		this.uid = uid;
	}
}
