package cn.dalterex.activity.chat;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.dalterex.R;
import cn.dalterex.adapter.chat.ChatAdapter;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

/**
 * The chat with one friend (extras "userId" = his chat user name, "nickname"): the conversation
 * and a box to send text messages. Opened by MyChatUtils.chat.
 */
public class ChatActivity extends Activity {

	String toChatUsername;
	ChatAdapter adapter;
	ListView listView;
	private EditText input;
	private ChatMessageReceiver receiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat);
		toChatUsername = getIntent().getStringExtra("userId");
		String nickname = getIntent().getStringExtra("nickname");
		((TextView) findViewById(R.id.title)).setText(nickname != null && nickname.length() > 0 ? nickname
				: "微聚号(" + toChatUsername + ")");
		listView = (ListView) findViewById(R.id.list);
		input = (EditText) findViewById(R.id.et_sendmessage);
		adapter = new ChatAdapter(this, toChatUsername);
		listView.setAdapter(adapter);
		EMChatManager.getInstance().getConversation(toChatUsername).resetUnreadMsgCount();

		receiver = new ChatMessageReceiver(this);
		IntentFilter filter = new IntentFilter(EMChatManager.getInstance().getNewMessageBroadcastAction());
		// Ahead of HomeActivity's receiver (priority 3), which would show a notification.
		filter.setPriority(5);
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		adapter.refresh();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	/**
	 * Send button and back button of the layout.
	 */
	public void viewOnClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_send) {
			String text = input.getText().toString().trim();
			if (text.length() == 0) {
				return;
			}
			EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
			message.addBody(new TextMessageBody(text));
			message.setReceipt(toChatUsername);
			adapter.sendMessage(message);
			input.setText("");
			listView.setSelection(adapter.getCount() - 1);
		} else if (id == R.id.btn_back) {
			finish();
		}
	}

	/**
	 * A message from this friend came in: shown here and marked read.
	 */
	final void onNewMessage() {
		EMChatManager.getInstance().getConversation(toChatUsername).resetUnreadMsgCount();
		adapter.refresh();
		listView.setSelection(adapter.getCount() - 1);
	}
}
