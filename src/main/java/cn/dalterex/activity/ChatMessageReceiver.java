/*
 * Broadcast receiver that looks up a chat message by the id in the intent's "msgid" extra, stops
 * the broadcast from going further, and hands the message to the home activity.
 */
package cn.dalterex.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;

final class ChatMessageReceiver extends BroadcastReceiver {
    final HomeActivity activity;

    /**
     * The byte argument is not read; this constructor only gives a second signature that passes
     * through to the one-argument form.
     */
    ChatMessageReceiver(HomeActivity homeActivity, byte b) {
        this(homeActivity);
    }

    ChatMessageReceiver(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        try {
            EMMessage eMMessage = EMChatManager.getInstance().getMessage(intent.getStringExtra("msgid"));
            // abortBroadcast only has effect on an ordered broadcast. Any exception from the
            // lookup or the notification is printed and swallowed.
            abortBroadcast();
            this.activity.notifyNewMessage(eMMessage);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
