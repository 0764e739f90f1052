/*
 * Robolectric tests that drive the feedback page of the home shell against the app's test server:
 * each test reaches the page through the settings page, fills the text and contact fields and taps
 * "提交". A good post is checked as a row of the server's "feedback" table, matched by its content.
 * Bad input must raise a toast and leave the table unchanged, and a stopped server must bring the
 * failure dialog, with the server restarted afterwards. The reply test seeds rows straight into
 * the store and reads them back through the user centre.
 */
package cn.dalterex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import cn.dalterex.activity.FeedbackReplyActivity;
import cn.dalterex.activity.HomeActivity;
import cn.dalterex.activity.UserActivity;
import cn.dalterex.fragment.FeedbackFragment;
import cn.dalterex.fragment.MoreFragment;

import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Feedback (90021): the checks on the text and the contact, posting it (9904), the replies (feedback!reply). */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

	/** A user of this test alone in the server's store, logged in on this phone as the app remembers one. */
	static JsonObject loggedIn() {
		return AppRunner.loggedIn("viewer", "观众");
	}

	/**
	 * Asserts the fragment type so callers can rely on feedbackEdit and contactEdit being on
	 * screen.
	 */
	static HomeActivity feedback() {
		HomeActivity home = SettingsTest.settings();
		assertTrue(AppRunner.click(home, "用户反馈"));
		assertTrue(home.getCurrentFragment() instanceof FeedbackFragment);
		return home;
	}

	private static void fill(HomeActivity home, String content, String contact) {
		((EditText) home.findViewById(R.id.feedbackEdit)).setText(content);
		((EditText) home.findViewById(R.id.contactEdit)).setText(contact);
	}

	/** The app drops a toast shown within 1.5 s of the one before (DialogUtils.showToast): let that time pass. */
	static void toastGap() {
		try {
			// 1600 ms is 100 ms past the 1.5 s window, so the next toast is shown and can be read.
			Thread.sleep(1600);
		} catch (InterruptedException e) {
			// Rethrown unchecked so the callers need not declare InterruptedException.
			throw new IllegalStateException(e);
		}
	}

	private static List<JsonObject> posted(String content) {
		// Matches the exact content, so each test posts text of its own; an empty list means
		// nothing reached the server.
		return AppRunner.server().store.rows("feedback", f -> content.equals(f.get("content").getAsString()));
	}

	@Test
	public void aFeedbackIsPostedAndTheSettingsComeBack() {
		HomeActivity home = feedback();
		fill(home, "希望多播一些云南的纪录片", "viewer@example.com");
		// The content has 12 characters, so the counter reads 12 of the 120 allowed.
		assertTrue(AppRunner.screen(home).contains("12/120字"));
		assertTrue(AppRunner.click(home, "提交"));
		assertTrue(AppRunner.waitUntil(() -> AppRunner.dialog().contains("反馈信息提交成功，谢谢您的支持！"), 20000));
		JsonObject row = posted("希望多播一些云南的纪录片").get(0);
		assertEquals("viewer@example.com", row.get("contact").getAsString());
		assertEquals("3.3.5", row.get("ver").getAsString());
		assertTrue(AppRunner.clickDialog("知道了"));
		assertTrue(home.getCurrentFragment() instanceof MoreFragment);
	}

	/** Logged out and in as another user in the user centre: the feedback is the second user's. */
	@Test
	public void aFeedbackAfterAChangeOfUserIsTheNewUsers() {
		JsonObject first = LoginTest.newUser("first1");
		JsonObject second = LoginTest.newUser("second1");
		ActivityController<UserActivity> c = UserCentreTest.centre();
		UserCentreTest.login(c, first, "first1");
		assertTrue(AppRunner.click(c.get(), "退出"));
		AppRunner.follow(c.get(), a -> LoginTest.dialogShows("您已成功退出登录"), 10000);
		assertTrue(AppRunner.clickDialog("知道了"));
		UserCentreTest.login(c, second, "second1");

		HomeActivity home = feedback();
		fill(home, "换了帐号以后的反馈", "13812345678");
		assertTrue(AppRunner.click(home, "提交"));
		assertTrue(AppRunner.waitUntil(() -> AppRunner.dialog().contains("反馈信息提交成功，谢谢您的支持！"), 20000));
		// The row carries the second user's uid, not that of the first user, who logged out.
		assertEquals(second.get("uid").getAsLong(), posted("换了帐号以后的反馈").get(0).get("uid").getAsLong());
	}

	@Test
	public void theChecksStopABadFeedbackAndAFailedPostIsTold() {
		HomeActivity home = feedback();
		// Each row holds content, contact and the expected toast; the first content has 3
		// characters (under 5) and the last is 121 '\0' turned into '好', one over 120.
		String[][] bad = { { "太短了", "13812345678", "请认真填写反馈内容(5到120字)!" },
				{ "节目内容很丰富", "", "请填写手机号或Email!" },
				{ "节目内容很丰富", "12812345678", "您填写的手机号或Email不正确!" },
				{ new String(new char[121]).replace('\0', '好'), "13812345678", "请认真填写反馈内容(5到120字)!" } };
		for (String[] b : bad) {
			// Waits before each submit, or the toast of the row before would hide this one.
			toastGap();
			fill(home, b[0], b[1]);
			assertTrue(AppRunner.click(home, "提交"));
			assertEquals(b[2], AppRunner.toast());
			assertTrue(posted(b[0]).isEmpty());
		}
		// A stopped server makes the post fail; the finally block restarts it so later tests still
		// have one.
		AppRunner.server().stop();
		try {
			fill(home, "节目内容很丰富", "13812345678");
			assertTrue(AppRunner.click(home, "提交"));
			assertTrue(AppRunner.waitUntil(() -> AppRunner.dialog().contains("实在抱歉，您的反馈信息提交失败，请稍候再试！"), 30000));
			// On failure the page stays on the feedback form rather than going back to the
			// settings.
			assertTrue(home.getCurrentFragment() instanceof FeedbackFragment);
		} finally {
			AppRunner.restartServer();
		}
	}

	@Test
	public void theRepliesAreListedInTheUserCentre() {
		JsonObject user = loggedIn();
		long uid = user.get("uid").getAsLong();
		JsonObject answered = new JsonObject();
		answered.addProperty("uid", uid);
		answered.addProperty("content", "直播有时候卡顿");
		// The reply time and createTime are stored to the second; the list shows them to the
		// minute.
		answered.addProperty("createTime", "2026-12-10 09:15:30");
		answered.addProperty("ver", "3.3.5");
		answered.addProperty("reply", "已优化直播线路，谢谢反馈");
		answered.addProperty("replyTime", "2026-12-11 10:20:00");
		AppRunner.server().store.insert("feedback", answered);
		JsonObject open = new JsonObject();
		open.addProperty("uid", uid);
		open.addProperty("content", "希望增加回看功能");
		open.addProperty("createTime", "2026-12-12 20:00:00");
		AppRunner.server().store.insert("feedback", open);

		HomeActivity home = HomeShellTest.home();
		HomeShellTest.menu(home, "用户中心");
		Activity centre = AppRunner.follow(home, a -> a instanceof cn.dalterex.activity.UserActivity, 10000);
		assertTrue(AppRunner.click(centre, "反馈回复"));
		Activity replies = AppRunner.follow(centre,
				a -> a instanceof FeedbackReplyActivity && AppRunner.screen(a).toString().contains("已优化直播线路"), 20000);
		String screen = AppRunner.screen(replies).toString();
		// The list runs newest first: the 12-12 feedback is row 0 and, having no reply field,
		// shows "尚未回复".
		assertTrue(screen, screen.contains("row 0: 2026-12-12 20:00 | 希望增加回看功能 | 尚未回复"));
		assertTrue(screen, screen.contains("row 1: 2026-12-10 09:15      V3.3.5 | 直播有时候卡顿 | 2026-12-11 10:20 | 已优化直播线路，谢谢反馈"));
	}
}
