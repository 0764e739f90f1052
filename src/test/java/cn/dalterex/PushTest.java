/*
 * Broadcasts push-service intents to the app under Robolectric, then inspects what the app's
 * receiver did. Notifications are read from the shadow NotificationManager, and the intent each
 * one would start is read from its PendingIntent without sending it. push idles the main looper
 * after the broadcast, so the receiver has run before any assertion. The tests cover the
 * notification's title, text and target for each link type. They also cover dropping a message
 * addressed to another uid, logging out on "lg", and starting a page at once on a
 * notification-opened broadcast.
 */
package cn.dalterex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import cn.dalterex.activity.HomeActivity;
import cn.dalterex.activity.MessageActivity;
import cn.dalterex.activity.WebActivity;
import cn.dalterex.utils.PrefUtils;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Push: JPushReceiver turns a pushed message into a notification that opens its page; another user's message is dropped. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

	/** The push service hands the app a custom message, as JPush does. */
	static void push(String title, String text, JsonObject extra) {
		Application app = RuntimeEnvironment.getApplication();
		// Setting the package limits the broadcast to this app's receivers.
		Intent intent = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).setPackage(app.getPackageName());
		intent.putExtra(JPushInterface.EXTRA_TITLE, title);
		intent.putExtra(JPushInterface.EXTRA_MESSAGE, text);
		// The extra travels as one JSON string, the form the receiver is expected to parse.
		intent.putExtra(JPushInterface.EXTRA_EXTRA, extra.toString());
		app.sendBroadcast(intent);
		shadowOf(Looper.getMainLooper()).idle();
	}

	static List<Notification> notifications() {
		Application app = RuntimeEnvironment.getApplication();
		// The list keeps every notification posted in the test, so later checks take the last
		// entry or compare sizes.
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	/** What tapping the notification starts. */
	static Intent opens(Notification n) {
		// Reads the intent wrapped in the PendingIntent, so the target is checked without starting
		// it.
		return shadowOf(n.contentIntent).getSavedIntent();
	}

	static JsonObject message(int linkType, String link) {
		JsonObject m = new JsonObject();
		m.addProperty("linkType", linkType);
		m.addProperty("link", link);
		return m;
	}

	@Test
	public void aPushedMessageIsNotifiedAndOpensTheMessagePage() {
		JsonObject m = new JsonObject();
		m.addProperty("showType", 1);
		m.addProperty("title", "节目调整通知");
		m.addProperty("content", "本周六晚间节目因转播赛事调整。");
		m.addProperty("img", AppRunner.server().base() + "img/notice.png");
		push("云南台", "节目调整通知", m);
		assertEquals(1, notifications().size());
		Notification n = notifications().get(0);
		assertEquals("云南台", shadowOf(n).getContentTitle().toString());
		assertEquals("节目调整通知", shadowOf(n).getContentText().toString());
		Intent open = opens(n);
		assertEquals(MessageActivity.class.getName(), open.getComponent().getClassName());

		// The activity is started with the very intent the notification carries, so the page reads
		// its content from the pushed extras.
		Activity page = AppRunner.launch(MessageActivity.class, open);
		String screen = AppRunner.screen(page).toString();
		assertTrue(screen, screen.contains("节目调整通知") && screen.contains("本周六晚间节目因转播赛事调整。"));
		// the app was not running: back starts it
		page.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN,
				android.view.KeyEvent.KEYCODE_BACK));
		assertTrue(page.isFinishing());
		assertEquals(SplashActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void eachLinkOpensItsPageAndAnotherUsersMessageIsDropped() {
		// pushes that come while the app runs
		HomeShellTest.home();
		push("网页", "冬游云南", message(9, "http://127.0.0.1/winter"));
		Intent web = opens(notifications().get(notifications().size() - 1));
		assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://127.0.0.1/winter", web.getStringExtra("link"));

		// The value after ":::" in the link comes back as the long "id" extra, 103 here.
		push("视频新闻", "滇池红嘴鸥", message(7, "8:::103"));
		Intent news = opens(notifications().get(notifications().size() - 1));
		assertEquals(HomeActivity.class.getName(), news.getComponent().getClassName());
		assertEquals(90003, news.getIntExtra("to_activity", -1));
		assertEquals(103L, news.getLongExtra("id", -1));

		// A link of five ":::" fields: the first comes back as id 5 and the second as the
		// "videoName" extra.
		push("直播", "云南卫视", message(1, "5:::云南卫视:::rtmp://127.0.0.1/live/5:::img/tv5.png:::0"));
		Intent player = opens(notifications().get(notifications().size() - 1));
		assertEquals(cn.dalterex.utils.IntentRouter.getPlayerClass().getName(), player.getComponent().getClassName());
		assertEquals(5L, player.getLongExtra("id", -1));
		assertEquals("云南卫视", player.getStringExtra("videoName"));

		// a message for a user: dropped when another user is logged in here; for this one, lg=1 logs it out
		int before = notifications().size();
		JsonObject user = FeedbackTest.loggedIn();
		JsonObject other = message(9, "http://127.0.0.1/mine");
		// A uid one above the logged-in user's always differs from it, so this message must be
		// dropped without a notification.
		other.addProperty("uid", user.get("uid").getAsLong() + 1);
		push("私信", "别人的消息", other);
		assertEquals(before, notifications().size());
		JsonObject mine = message(9, "http://127.0.0.1/mine");
		mine.addProperty("uid", user.get("uid").getAsLong());
		mine.addProperty("lg", 1);
		push("账号", "您的账号已在别处登录", mine);
		// A message for this user is still notified, and its lg of 1 clears the stored login
		// token.
		assertEquals(before + 1, notifications().size());
		assertEquals("", PrefUtils.getString(RuntimeEnvironment.getApplication(), "ltoken"));

		// a message with no link opens the start
		push("提示", "无链接", new JsonObject());
		assertEquals(SplashActivity.class.getName(), opens(notifications().get(notifications().size() - 1)).getComponent().getClassName());

		// the push service's "notification opened" starts the page at once
		Application app = RuntimeEnvironment.getApplication();
		Intent opened = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).setPackage(app.getPackageName());
		opened.putExtra(JPushInterface.EXTRA_EXTRA, message(7, "8:::103").toString());
		app.sendBroadcast(opened);
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(HomeActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(90003, started.getIntExtra("to_activity", -1));
		// Null here shows the broadcast started exactly one activity.
		assertNull(shadowOf(app).getNextStartedActivity());
	}
}
