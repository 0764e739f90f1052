package cn.dalterex.utils.chat;

import android.content.Context;

import cn.dalterex.bean.chat.User;

import com.easemob.chat.EMChat;
import com.easemob.chat.EMContactManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Starts the chat SDK and keeps the chat contacts of the logged-in user, keyed by chat user name.
 */
public class DemoHXSDKHelper {

	/**
	 * Read and written only inside synchronized methods, so a second onInit waits for the first to
	 * finish.
	 */
	private boolean initialized = false;

	private Map<String, User> contactList;

	/**
	 * Starts the chat SDK once; later calls do nothing.
	 */
	public synchronized void onInit(Context context) {
		if (initialized) {
			return;
		}
		EMChat.getInstance().init(context);
		EMChat.getInstance().setDebugMode(false);
		initialized = true;
	}

	/**
	 * The contacts set last, or, when none were set, the contacts of the logged-in chat user (an
	 * empty map when nobody is logged in).
	 */
	public synchronized Map<String, User> getContactList() {
		// An empty list is fetched again too, so one fetched before login is refilled on a later
		// call.
		if (contactList == null || contactList.isEmpty()) {
			Map<String, User> users = new HashMap<String, User>();
			try {
				List<String> names = EMContactManager.getInstance().getContactUserNames();
				for (String name : names) {
					User user = new User();
					user.setUsername(name);
					users.put(name, user);
				}
			} catch (Exception e) {
				// not logged in to the chat service
			}
			// Stored even when empty (e.g. the fetch failed), which makes the next call try again.
			contactList = users;
		}
		return contactList;
	}

	public synchronized void setContactList(Map<String, User> contactList) {
		this.contactList = contactList;
	}
}
