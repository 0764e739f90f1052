package cn.dalterex.activity.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Takes the new-message broadcasts of the open chat's friend, so no notification is shown for
 * them; others go on to the next receiver.
 */
final class ChatMessageReceiver extends BroadcastReceiver {
	final ChatActivity activity;

	ChatMessageReceiver(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String from = intent.getStringExtra("from");
		// A missing sender or a message from another friend is left for the next receiver, which
		// may notify.
		if (from == null || !from.equals(activity.toChatUsername)) {
			return;
		}
		// abortBroadcast is only meaningful on an ordered broadcast, so a normal one is never
		// aborted.
		if (isOrderedBroadcast()) {
			abortBroadcast();
		}
		activity.onNewMessage();
	}
}
