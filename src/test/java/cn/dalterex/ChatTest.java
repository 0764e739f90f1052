/*
 * Drives the chat screen end to end under Robolectric. friends stores two users and a friends
 * record in the process-wide server store, and SocialTest.enter puts the first one on the home
 * screen; openChat reaches the ChatActivity for the second one from the friends tab. To check what
 * the friend received, or to send as him, chatAs logs the chat service in as him;
 * MyChatUtils.loginHX then logs the app's own user back in. A notification manager shadow records
 * the tickers for the one test that registers it.
 */
package cn.dalterex;

import static cn.dalterex.SocialTest.friendList;
import static cn.dalterex.SocialTest.friendRows;
import static cn.dalterex.SocialTest.idle;
import static cn.dalterex.SocialTest.store;
import static cn.dalterex.SocialTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import cn.dalterex.activity.HomeActivity;
import cn.dalterex.activity.chat.BaiduMapActivity;
import cn.dalterex.activity.chat.ChatActivity;
import cn.dalterex.activity.photo.PicAlbumSelActivity;
import cn.dalterex.bean.UgcSelPhotosVo;
import cn.dalterex.utils.chat.MyChatUtils;

import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNotificationManager;

/** Chat with a friend on the chat stand-in: text, pictures, places, and the ticker of a message from outside the chat. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

	/** Keeps every notification posted (the app cancels its ticker notification right after posting it). */
	@Implements(NotificationManager.class)
	public static class PostedNotifications extends ShadowNotificationManager {
		/**
		 * Static, so it outlives each test's application; the test that uses it clears it right
		 * before the step it checks.
		 */
		static final List<Notification> posted = new ArrayList<Notification>();

		@Implementation
		@Override
		protected void notify(String tag, int id, Notification notification) {
			// Recorded before the normal shadow handles it, so a cancel right after the post loses
			// nothing.
			posted.add(notification);
			super.notify(tag, id, notification);
		}
	}

	@Before
	public void chatServiceOfThisApplication() {
		// the chat service is started once per process (YunNanTV.onCreate); each test has an application of its own
		EMChat.getInstance().init(RuntimeEnvironment.getApplication());
	}

	/** Me and a friend of mine, each with a social number. */
	static JsonObject[] friends(String myName, String friendName) {
		JsonObject me = SocialTest.socialUser(myName, 0);
		JsonObject friend = SocialTest.socialUser(friendName, 1);
		JsonObject f = new JsonObject();
		f.addProperty("uid", friend.get("uid").getAsLong());
		f.addProperty("fid", me.get("uid").getAsLong());
		f.addProperty("state", 1);
		f.addProperty("time", System.currentTimeMillis());
		store().insert("friends", f);
		return new JsonObject[] { me, friend };
	}

	static String wid(JsonObject user) {
		return user.get("wid").getAsString();
	}

	/** The friend's row on the friends tab opens the chat with him. */
	static ChatActivity openChat(HomeActivity home, JsonObject friend) {
		String name = friend.get("nickname").getAsString();
		assertTrue(AppRunner.click(home, "好友"));
		// The rows are read until they show both texts, for at most 10 s; otherwise the assert
		// fails the test.
		assertTrue(AppRunner.waitUntil(() -> friendRows(home).contains(name) && friendRows(home).contains("聊天"), 10000));
		// The last argument is false here; the long-press test passes true.
		tapRow(friendList(home), name, false);
		// Follows the started activities until a ChatActivity is on top.
		Activity chat = AppRunner.follow(home, a -> a instanceof ChatActivity, 5000);
		assertTrue(chat instanceof ChatActivity);
		assertTrue(AppRunner.screen(chat).contains(name));
		return (ChatActivity) chat;
	}

	@Test
	public void theChatChosenOnAFriendsLongPressOpensTheChat() {
		// The nanoTime suffix keeps the friend's nickname apart from those of other tests in the
		// same process-wide store.
		JsonObject[] two = friends("长按者", "被长按" + System.nanoTime() % 10000);
		String name = two[1].get("nickname").getAsString();
		HomeActivity home = SocialTest.enter(two[0]);
		assertTrue(AppRunner.click(home, "好友"));
		assertTrue(AppRunner.waitUntil(() -> friendRows(home).contains(name), 10000));
		tapRow(friendList(home), name, true);
		// The long-press dialog must offer exactly these four entries, in this order.
		assertEquals("[查看, 聊天, 删除, 取消]", AppRunner.dialog().toString());
		assertTrue(AppRunner.clickDialog("聊天"));
		Activity chat = AppRunner.follow(home, a -> a instanceof ChatActivity, 5000);
		assertTrue(chat instanceof ChatActivity);
		assertTrue(AppRunner.screen(chat).contains(name));
	}

	/** Logs the chat service in as that user (password: his user id). */
	static void chatAs(JsonObject user) {
		EMChatManager.getInstance().login(wid(user), user.get("uid").getAsString(), null);
	}

	static String rows(ChatActivity chat) {
		return AppRunner.screen((ListView) chat.findViewById(R.id.list)).toString();
	}

	@Test
	public void aTextGoesToTheFriendAndHisAnswerComesIn() {
		JsonObject[] two = friends("聊天甲", "聊天乙" + System.nanoTime() % 10000);
		HomeActivity home = SocialTest.enter(two[0]);
		ChatActivity chat = openChat(home, two[1]);
		((EditText) chat.findViewById(R.id.et_sendmessage)).setText("晚上好");
		chat.findViewById(R.id.btn_send).performClick();
		idle();
		assertTrue(rows(chat), rows(chat).contains("晚上好"));

		// the friend has it, unread, and answers while I am away
		chatAs(two[1]);
		assertEquals(1, EMChatManager.getInstance().getUnreadMsgsCount());
		// His conversation is keyed by my wid, and my text is its last message.
		EMConversation his = EMChatManager.getInstance().getConversation(wid(two[0]));
		assertEquals("晚上好", ((TextMessageBody) his.getMessage(his.getMsgCount() - 1).getBody()).getMessage());
		EMMessage answer = EMMessage.createSendMessage(EMMessage.Type.TXT);
		answer.addBody(new TextMessageBody("你也好"));
		// Addressed to my wid while the chat service is logged in as the friend.
		answer.setReceipt(wid(two[0]));
		EMChatManager.getInstance().sendMessage(answer, null);

		// back online, the open chat shows the answer at once and counts it read
		MyChatUtils.loginHX(((YunNanTV) home.getApplication()).getCurrentUser(), null);
		// Polled for up to 5 s while waitUntil turns the main looper.
		assertTrue(AppRunner.waitUntil(() -> rows(chat).contains("你也好"), 5000));
		assertEquals(0, EMChatManager.getInstance().getUnreadMsgsCount());
	}

	@Test
	public void aPictureAndAPlaceGoToTheFriendAndThePlaceOpensTheMap() throws Exception {
		JsonObject[] two = friends("发图者", "看图者" + System.nanoTime() % 10000);
		HomeActivity home = SocialTest.enter(two[0]);
		ChatActivity chat = openChat(home, two[1]);

		// a picture of the album
		chat.findViewById(R.id.btn_picture).performClick();
		// The picture button must start the album for a result; the test answers that request
		// itself.
		ShadowActivity.IntentForResult album = shadowOf(chat).getNextStartedActivityForResult();
		assertEquals(PicAlbumSelActivity.class.getName(), album.intent.getComponent().getClassName());
		File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "chat.png");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			// An 8x8 PNG in the cache dir gives the chat a real file to send and show.
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		UgcSelPhotosVo selected = new UgcSelPhotosVo();
		ArrayList<String> photos = new ArrayList<String>();
		photos.add(picture.getAbsolutePath());
		selected.setPhotos(photos);
		// The chosen paths go back under the selphoto extra.
		shadowOf(chat).receiveResult(album.intent, Activity.RESULT_OK, new Intent().putExtra("selphoto", selected));
		assertTrue(rows(chat), rows(chat).contains("[图片]"));
		ListView list = (ListView) chat.findViewById(R.id.list);
		// Row 0 is the picture, the first message of this new conversation; a drawable shows that
		// the file was loaded.
		ImageView shown = (ImageView) list.getAdapter().getView(0, null, list).findViewById(R.id.iv_sendPicture);
		assertNotNull(shown.getDrawable());

		// the place the app has located
		((YunNanTV) chat.getApplication()).updateLocation(25.04, 102.71, "五华区");
		chat.findViewById(R.id.btn_location).performClick();
		idle();
		assertTrue(rows(chat), rows(chat).contains("五华区"));
		tapText(list, "五华区");
		Intent map = shadowOf(chat).getNextStartedActivity();
		assertEquals(BaiduMapActivity.class.getName(), map.getComponent().getClassName());
		// The intent is started by hand, since getNextStartedActivity only records it.
		Activity shownMap = AppRunner.launch(BaiduMapActivity.class, map);
		assertTrue(AppRunner.screen(shownMap).toString(), AppRunner.screen(shownMap).contains("五华区")
				&& AppRunner.screen(shownMap).contains("纬度:25.04  经度:102.71"));

		// the friend has both
		chatAs(two[1]);
		EMConversation his = EMChatManager.getInstance().getConversation(wid(two[0]));
		// Both arrived in the order they were sent: the picture, then the place.
		assertEquals(2, his.getMsgCount());
		assertEquals(EMMessage.Type.IMAGE, his.getMessage(0).getType());
		assertEquals(EMMessage.Type.LOCATION, his.getMessage(1).getType());
	}

	/** Taps the row's text view showing this text (a place). */
	static void tapText(ListView list, String text) {
		// Each row is built fresh from the adapter, so rows off screen are found too.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			android.view.View row = list.getAdapter().getView(i, null, list);
			android.widget.TextView content = (android.widget.TextView) row.findViewById(R.id.tv_chatcontent);
			if (text.equals(content.getText().toString())) {
				content.performClick();
				idle();
				return;
			}
		}
		// No row shows the text, so the test fails and names it.
		throw new AssertionError(text);
	}

	@Test
	@Config(shadows = PostedNotifications.class)
	public void aMessageOutsideTheChatIsTickedAndCountedOnTheFriendsTab() {
		JsonObject[] two = friends("在首页者", "来信者" + System.nanoTime() % 10000);
		HomeActivity home = SocialTest.enter(two[0]);
		chatAs(two[1]);
		EMMessage m = EMMessage.createSendMessage(EMMessage.Type.TXT);
		m.addBody(new TextMessageBody("在吗"));
		m.setReceipt(wid(two[0]));
		EMChatManager.getInstance().sendMessage(m, null);
		// Cleared after the message is sent as the friend, so only what the app posts on logging
		// back in is counted.
		PostedNotifications.posted.clear();
		MyChatUtils.loginHX(((YunNanTV) home.getApplication()).getCurrentUser(), null);
		idle();
		assertEquals(1, PostedNotifications.posted.size());
		// The ticker holds a fixed prefix, the sender's wid in brackets, and the text.
		assertEquals("微聚号(" + wid(two[1]) + "): 在吗", String.valueOf(PostedNotifications.posted.get(0).tickerText));
		assertEquals(1, EMChatManager.getInstance().getUnreadMsgsCount());

		// back on the section's home, the friends tab counts the unread message
		assertTrue(AppRunner.click(home, "查找"));
		home.onBackPressed();
		idle();
		cn.dalterex.widget.RedPointView badge = find(home.getWindow().getDecorView());
		assertNotNull(badge);
		assertEquals("1", badge.getText().toString());
		// shown again later, then the friends tab opened: no badge stays
		assertTrue(AppRunner.click(home, "查找"));
		home.onBackPressed();
		idle();
		assertTrue(AppRunner.click(home, "好友"));
		assertEquals(null, find(home.getWindow().getDecorView()));
	}

	static cn.dalterex.widget.RedPointView find(android.view.View v) {
		// Depth-first, this returns the first RedPointView that is itself visible; parents are
		// searched whatever their visibility.
		if (v instanceof cn.dalterex.widget.RedPointView && v.getVisibility() == android.view.View.VISIBLE) {
			return (cn.dalterex.widget.RedPointView) v;
		}
		if (v instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				cn.dalterex.widget.RedPointView found = find(((android.view.ViewGroup) v).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
