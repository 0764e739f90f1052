package cn.dalterex.utils.chat;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.dalterex.activity.chat.ChatActivity;
import cn.dalterex.bean.UserInfo;
import cn.dalterex.dao.FriendManager;
import cn.dalterex.utils.AppNavigator;
import cn.dalterex.utils.DialogUtils;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;

/**
 * The chat account of a social user: its user name is the social number (wid), its password the
 * user id (uid).
 */
public class MyChatUtils {

	private static final String TAG = "MyChatUtils";

	static String getChatUsername(UserInfo user) {
		// A missing or non-positive social number means the profile is incomplete and there is no
		// chat account.
		if (user == null || user.getWid() == null || user.getWid() < 1) {
			return null;
		}
		return String.valueOf(user.getWid());
	}

	static String getChatPassword(UserInfo user) {
		// Expects a non-null user; every caller here first gets a user name from the same user.
		return String.valueOf(user.getUid());
	}

	/**
	 * Logs the chat account of a user with a completed profile in; a user without a social number
	 * has no chat account and is reported as an error to the callback (which may be null).
	 */
	public static void loginHX(UserInfo user, EMCallBack callback) {
		String username = getChatUsername(user);
		if (username == null) {
			if (callback != null) {
				// -1 is this method's code for a user without a chat account.
				callback.onError(-1, "no chat account");
			}
			return;
		}
		// Without the caller's callback the outcome is only logged.
		EMChatManager.getInstance().login(username, getChatPassword(user),
				callback != null ? callback : new LoginLogCallback(username));
	}

	/**
	 * Creates the chat account of a user who has just completed his profile, then logs it in.
	 */
	public static void reg(UserInfo user) {
		String username = getChatUsername(user);
		if (username == null) {
			return;
		}
		try {
			// A failed creation does not stop the login below, so an account created earlier still
			// logs in.
			EMChatManager.getInstance().createAccountOnServer(username, getChatPassword(user));
		} catch (Exception e) {
			// an account that exists already is logged in below
			Log.w(TAG, "chat account " + username + ": " + e.getMessage());
		}
		loginHX(user, null);
	}

	/**
	 * Opens the chat with a friend; logs the own chat account in first when needed.
	 */
	public static void chat(UserInfo me, Long peerWid, Long peerUid, String peerNickname) {
		String username = getChatUsername(me);
		if (username == null) {
			DialogUtils.showToast("您尚未完善个人信息");
			return;
		}
		if (peerWid == null) {
			return;
		}
		// Logs in only when the SDK's current user differs; the login is not awaited, so the chat
		// opens at once.
		if (!username.equals(EMChatManager.getInstance().getCurrentUser())) {
			loginHX(me, null);
		}
		String peer = String.valueOf(peerWid);
		FriendManager.putFriend(peer, peerNickname, peerUid);
		Context context = AppNavigator.getContext();
		if (context == null) {
			return;
		}
		Intent intent = new Intent(context, ChatActivity.class);
		intent.putExtra("userId", peer);
		intent.putExtra("nickname", peerNickname);
		// Without a current activity the context may not be an activity, and starting one from
		// such a context needs FLAG_ACTIVITY_NEW_TASK.
		if (AppNavigator.getCurrentActivity() == null) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/**
	 * Logs the outcome of a chat login nobody waits for.
	 */
	static final class LoginLogCallback implements EMCallBack {
		private final String username;

		LoginLogCallback(String username) {
			this.username = username;
		}

		@Override
		public void onSuccess() {
			Log.d(TAG, "chat login " + username);
		}

		@Override
		public void onError(int code, String message) {
			Log.w(TAG, "chat login " + username + " failed: " + code + " " + message);
		}

		@Override
		public void onProgress(int progress, String status) {
		}
	}
}
