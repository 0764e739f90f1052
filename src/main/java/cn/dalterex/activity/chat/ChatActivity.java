/*
 * Runs one chat screen against the Easemob chat manager. onCreate reads the friend's user name,
 * binds a ChatAdapter, clears the unread count and registers a ChatMessageReceiver, which
 * onDestroy unregisters; the receiver calls onNewMessage for this friend's messages. Text is
 * handed to the adapter's sendMessage, while a picture picked from the album or the located place
 * goes through sendLater, which only adds the message to the conversation and refreshes the list.
 */
package cn.dalterex.activity.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.dalterex.R;
import cn.dalterex.YunNanTV;
import cn.dalterex.activity.photo.PicAlbumSelActivity;
import cn.dalterex.adapter.chat.ChatAdapter;
import cn.dalterex.bean.PhotoSelVo;
import cn.dalterex.bean.UgcSelPhotosVo;
import cn.dalterex.utils.DialogUtils;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.LocationMessageBody;
import com.easemob.chat.MessageBody;
import com.easemob.chat.TextMessageBody;

import java.io.File;
import java.util.List;

/**
 * The chat with one friend (extras "userId" = his chat user name, "nickname"): the conversation
 * and a box to send text messages, a picture from the album, or the place the app has located.
 * Opened by MyChatUtils.chat.
 */
public class ChatActivity extends Activity {

	/**
	 * Set from the "userId" extra in onCreate; the receiver compares each incoming sender against
	 * it.
	 */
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
		// With no nickname the title falls back to the user name, e.g. userId "abc" gives
		// 微聚号(abc).
		String nickname = getIntent().getStringExtra("nickname");
		((TextView) findViewById(R.id.title)).setText(nickname != null && nickname.length() > 0 ? nickname
				: "微聚号(" + toChatUsername + ")");
		listView = (ListView) findViewById(R.id.list);
		input = (EditText) findViewById(R.id.et_sendmessage);
		adapter = new ChatAdapter(this, toChatUsername);
		listView.setAdapter(adapter);
		// Opening the chat marks this friend's conversation as read.
		EMChatManager.getInstance().getConversation(toChatUsername).resetUnreadMsgCount();

		receiver = new ChatMessageReceiver(this);
		IntentFilter filter = new IntentFilter(EMChatManager.getInstance().getNewMessageBroadcastAction());
		// Ahead of HomeActivity's receiver (priority 3), which would show a notification.
		filter.setPriority(5);
		// From API 33 a runtime receiver must declare whether it is exported; not exported limits
		// it to broadcasts from this app and the system.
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
		// Pairs with the registration in onCreate; unregistering a receiver that is not registered
		// throws.
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	/**
	 * Links the album request started in viewOnClick to its result in onActivityResult.
	 */
	private static final int REQUEST_PICTURE = 1011;

	/**
	 * Send, picture, location and back buttons of the layout.
	 */
	public void viewOnClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_send) {
			// Blank or whitespace-only input sends nothing.
			String text = input.getText().toString().trim();
			if (text.length() == 0) {
				return;
			}
			EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
			message.addBody(new TextMessageBody(text));
			message.setReceipt(toChatUsername);
			adapter.sendMessage(message);
			input.setText("");
			// Scrolls to the last row, e.g. with 12 rows to position 11.
			listView.setSelection(adapter.getCount() - 1);
		} else if (id == R.id.btn_picture) {
			PhotoSelVo p = new PhotoSelVo();
			p.setType(0);
			startActivityForResult(new Intent(this, PicAlbumSelActivity.class).putExtra("photosel", p), REQUEST_PICTURE);
		} else if (id == R.id.btn_location) {
			YunNanTV app = (YunNanTV) getApplication();
			// Both coordinates at 0 are read as no location yet, so nothing is sent.
			if (app.getLatitude() == 0 && app.getLongitude() == 0) {
				DialogUtils.showToast("暂时无法获取您的位置");
				return;
			}
			String address = app.getCity() == null ? "" : app.getCity();
			sendLater(EMMessage.Type.LOCATION, new LocationMessageBody(address, app.getLatitude(), app.getLongitude()));
		} else if (id == R.id.btn_back) {
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the first selected photo is sent, and only if its file exists; a cancel, null data
		// or an empty list sends nothing.
		if (requestCode == REQUEST_PICTURE && resultCode == RESULT_OK && data != null) {
			UgcSelPhotosVo selected = (UgcSelPhotosVo) data.getSerializableExtra("selphoto");
			List<String> photos = selected == null ? null : selected.getPhotos();
			if (photos != null && photos.size() > 0 && new File(photos.get(0)).exists()) {
				sendLater(EMMessage.Type.IMAGE, new ImageMessageBody(new File(photos.get(0))));
			}
		}
	}

	/**
	 * Puts a new message into the conversation unsent: its row sends it when shown (with the image
	 * progress for a picture).
	 */
	private void sendLater(EMMessage.Type type, MessageBody body) {
		EMMessage message = EMMessage.createSendMessage(type);
		message.addBody(body);
		message.setReceipt(toChatUsername);
		EMChatManager.getInstance().getConversation(toChatUsername).addMessage(message);
		adapter.refresh();
		listView.setSelection(adapter.getCount() - 1);
	}

	/**
	 * A message from this friend came in: shown here and marked read.
	 */
	final void onNewMessage() {
		// Called by ChatMessageReceiver only for messages whose sender equals toChatUsername.
		EMChatManager.getInstance().getConversation(toChatUsername).resetUnreadMsgCount();
		adapter.refresh();
		listView.setSelection(adapter.getCount() - 1);
	}
}
