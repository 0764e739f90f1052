package cn.dalterex.dao;

import cn.dalterex.bean.wjsj.WjsjFrd;

import java.util.HashMap;
import java.util.Map;

/**
 * The social friends known in this run, keyed by their chat user name (the social number).
 */
public class FriendManager {

	/**
	 * Lives for the process only; the static methods lock the class to guard this HashMap.
	 */
	private static final Map<String, WjsjFrd> friends = new HashMap<String, WjsjFrd>();

	/**
	 * The friend with that chat user name, or null if unknown.
	 */
	public static synchronized WjsjFrd getFriend(String chatUsername) {
		if (chatUsername == null) {
			return null;
		}
		return friends.get(chatUsername);
	}

	/**
	 * Records (or updates) a friend under his chat user name.
	 */
	public static synchronized void putFriend(String chatUsername, String nickname, Long uid) {
		if (chatUsername == null) {
			return;
		}
		// A fresh object replaces any earlier entry, so a null nickname or uid overwrites the old
		// one.
		WjsjFrd friend = new WjsjFrd();
		friend.setNickname(nickname);
		friend.setUid(uid);
		friends.put(chatUsername, friend);
	}
}
