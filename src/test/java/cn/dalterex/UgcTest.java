/*
 * Robolectric tests that drive the app through its screens against the in-process server reached
 * by AppRunner.server(), whose store holds the users and ugcs rows the app lists and edits. The
 * helpers loggedIn and upload seed that store: the first adds a fresh user and writes its login
 * into the app's preferences, the second adds a row the server then serves. Each test starts at
 * HomeActivity, taps through menus and lists, and waits with AppRunner.follow until a screen shows
 * an expected text. It then checks both the screen and the stored rows. Changes to rows already in
 * the store are made while holding the store object's lock.
 */
package cn.dalterex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import cn.dalterex.activity.HomeActivity;
import cn.dalterex.utils.IntentRouter;
import cn.dalterex.utils.PrefUtils;

import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** User uploads seen by everyone (topics, a topic's uploads, one upload) and the user's own (edit, delete). */
@RunWith(RobolectricTestRunner.class)
public class UgcTest {

	/** A user of this test alone, in the server's store, logged in on the app as a login leaves it. */
	static JsonObject loggedIn(String name) {
		// Takes the next free uid. With existing users 1 to 5 the scan leaves uid at 5, so this
		// user gets 6 and a token of "lt6x" followed by the current nanoTime, which makes the
		// token differ between calls.
		JsonObject u = new JsonObject();
		// The scan and the insert share one lock on the store, so no other code that locks it can
		// add a user between them and take the same uid.
		synchronized (AppRunner.server().store) {
			long uid = 0;
			for (com.google.gson.JsonElement e : AppRunner.server().store.table("users")) {
				uid = Math.max(uid, e.getAsJsonObject().get("uid").getAsLong());
			}
			u.addProperty("uid", uid + 1);
			u.addProperty("name", name);
			u.addProperty("nickname", "网友" + name);
			u.addProperty("ltoken", "lt" + (uid + 1) + "x" + System.nanoTime());
			AppRunner.server().store.insert("users", u);
		}
		// The login is written only after the row is stored, so the server already knows the token
		// by the time the app holds it.
		logIn(u);
		return u;
	}

	/** The app's stored login (id, name, token) for this user, read back as the app reads it at start. */
	static void logIn(JsonObject u) {
		// Writes id, name and token to the preferences, then has the app rebuild its current user
		// from them through loadUser.
		YunNanTV app = (YunNanTV) RuntimeEnvironment.getApplication();
		PrefUtils.saveValue(app, "u_id", u.get("uid").getAsString());
		PrefUtils.saveValue(app, "u_name", u.get("name").getAsString());
		PrefUtils.saveValue(app, "ltoken", u.get("ltoken").getAsString());
		// Clearing the current user makes loadUser start from no user rather than from whoever an
		// earlier step left logged in.
		app.setCurrentUser(null);
		// The token is written once more after the clear, so it is in the preferences when
		// loadUser reads them, whatever the clear did to them.
		PrefUtils.saveValue(app, "ltoken", u.get("ltoken").getAsString());
		app.loadUser();
	}

	/** An upload of this user in the store. */
	static JsonObject upload(JsonObject user, long topic, String title, int state) {
		// Builds a ugcs row of type 0 with a fixed creation time, zero hits and the given state.
		// The uploader's nickname goes into name, which the screens show after 上传人:.
		JsonObject row = new JsonObject();
		row.addProperty("topic", topic);
		row.addProperty("uid", user.get("uid").getAsLong());
		row.addProperty("name", user.get("nickname").getAsString());
		row.addProperty("type", 0);
		row.addProperty("title", title);
		row.addProperty("remark", title + "的说明文字");
		row.addProperty("contact", "13900000000");
		row.addProperty("createTime", "2026-12-13 10:00");
		row.addProperty("hit", 0);
		row.addProperty("state", state);
		// The row has its id right after the insert, and the picture path is built from it. For
		// example, id 7 gives img/ugc/7_1.jpg, used for both url and icon.
		AppRunner.server().store.insert("ugcs", row);
		// The row is already in the store at this point, so url and icon are added under the
		// store's lock.
		synchronized (AppRunner.server().store) {
			row.addProperty("url", "img/ugc/" + row.get("id").getAsLong() + "_1.jpg");
			row.addProperty("icon", row.get("url").getAsString());
		}
		// Tests keep the returned row and read it later to see what the server changed in it.
		return row;
	}

	/**
	 * True when the text occurs anywhere in the printed list of the screen's texts, so part of a
	 * row's text is enough to match.
	 */
	static boolean shows(Activity a, String text) {
		return AppRunner.screen(a).toString().contains(text);
	}

	/** The home screen, then the side menu's item. */
	static Activity fromMenu(String item, String shows) {
		// Each call starts a new HomeActivity. The result is whichever activity AppRunner.follow
		// finds showing the expected text within 20 s.
		Activity home = AppRunner.launch(HomeActivity.class, null);
		assertTrue(AppRunner.click(home, "菜单"));
		assertTrue(AppRunner.click(home, item));
		return AppRunner.follow(home, a -> shows(a, shows), 20000);
	}

	static void idle(long ms) {
		// Advances the main looper's clock by ms, running the tasks that come due, with no real
		// waiting.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	@Test
	public void topicsThenATopicsUploadsThenOneUploadOrItsPlayer() {
		// Waiting for 美丽云南, one of the topics, makes sure the list has loaded before the checks
		// run.
		Activity home = fromMenu("互动社区", "美丽云南");
		List<String> screen = AppRunner.screen(home);
		assertTrue(screen.toString(), screen.contains("互动社区") && shows(home, "随手拍") && shows(home, "民生爆料"));
		assertTrue(screen.contains("上传"));

		// The hit count of upload 1 is read before the upload is opened, since both the list row's
		// text and the later +1 check are based on it.
		int hits = AppRunner.server().store.find("ugcs", "id", 1).get("hit").getAsInt();
		assertTrue(AppRunner.tap(home, "随手拍"));
		home = AppRunner.follow(home, a -> shows(a, "翠湖的红嘴鸥"), 20000);
		// the topic's shown uploads, newest first; one still waiting for review is not among them
		List<String> rows = AppRunner.screen(home);
		assertTrue(rows.toString(), rows.indexOf("row 0: 海埂大坝的日落 | 上传人:滇池边的风    点击数:30 | 日落时分的海埂大坝。") >= 0
				&& rows.indexOf("row 1: 翠湖的红嘴鸥 | 上传人:滇池边的风    点击数:" + hits + " | 冬日翠湖，红嘴鸥成群飞来。") >= 0);
		assertFalse(shows(home, "待审核的照片"));

		assertTrue(AppRunner.tap(home, "翠湖的红嘴鸥"));
		home = AppRunner.follow(home, a -> shows(a, "冬日翠湖，红嘴鸥成群飞来。"), 20000);
		assertTrue(AppRunner.screen(home).toString(), shows(home, "上传人:滇池边的风    2026-12-12 09:30"));
		// The count rises on the server some time after the detail opens, so the test first waits
		// for any rise and then asserts exactly one more.
		AppRunner.follow(home, a -> AppRunner.server().store.find("ugcs", "id", 1).get("hit").getAsInt() > hits, 20000);
		assertEquals(hits + 1, AppRunner.server().store.find("ugcs", "id", 1).get("hit").getAsInt());

		// Goes back to the topic's list; 200 ms of looper time passes before the next tap.
		home.onBackPressed();
		idle(200);
		assertTrue(AppRunner.tap(home, "海埂大坝的日落"));
		// Upload 2 has an .mp4 url, and tapping it starts the player activity directly, so its
		// intent is taken from the shadow instead of waiting for a screen.
		Intent player = shadowOf(home).getNextStartedActivity();
		assertNotNull(player);
		assertEquals(IntentRouter.getPlayerClass().getName(), player.getComponent().getClassName());
		// The player's url is the server's base URL joined with the upload's video path.
		assertEquals(AppRunner.server().base() + "ynugc/video/ugc/2.mp4", player.getStringExtra("url"));
		assertEquals(3202, player.getIntExtra("type", 0));
		assertEquals("海埂大坝的日落", player.getStringExtra("videoName"));
	}

	@Test
	public void anUploadOpenedByItsIdIsFetchedAndShown() {
		// Launching HomeActivity with a to_activity code and an id opens that upload's page
		// directly, without going through the lists.
		Intent open = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)
				.putExtra("to_activity", 90013).putExtra("id", 3L).putExtra("title", "元阳梯田的早晨");
		Activity home = AppRunner.follow(AppRunner.launch(HomeActivity.class, open), a -> shows(a, "云海中的梯田。"), 20000);
		assertTrue(AppRunner.screen(home).toString(), shows(home, "上传人:彩云之南    2026-12-11 07:45"));
		android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) home.findViewById(R.id.pager);
		// The pager built for this single upload holds one page.
		assertEquals(1, pager.getAdapter().getCount());
	}

	@Test
	public void anUploadWithoutADescriptionShowsItsTitle() {
		// The nanoTime suffix, taken modulo 100000, makes the user name vary between runs.
		JsonObject me = loggedIn("ugcbare" + System.nanoTime() % 100000);
		JsonObject row = upload(me, 1, "没有说明的爆料", 1);
		// The remark is removed from the stored row under the store's lock, so the server serves
		// the upload with no description.
		synchronized (AppRunner.server().store) {
			row.remove("remark");
		}
		try {
			Activity home = fromMenu("互动社区", "随手拍");
			assertTrue(AppRunner.tap(home, "随手拍"));
			home = AppRunner.follow(home, a -> shows(a, "没有说明的爆料"), 20000);
			assertTrue(AppRunner.tap(home, "没有说明的爆料"));
			// Waits on the creation time because the title is already on screen in the list and
			// would match before the detail opens.
			home = AppRunner.follow(home, a -> shows(a, "2026-12-13 10:00"), 20000);
			assertTrue(AppRunner.screen(home).toString(), shows(home, "没有说明的爆料")
					&& shows(home, "上传人:" + me.get("nickname").getAsString() + "    2026-12-13 10:00"));
		} finally {
			// Removing the row in finally keeps it out of the topic lists for the other tests,
			// even when an assertion above fails.
			AppRunner.server().store.remove("ugcs", row);
		}
	}

	/** Logged in on the login screen: "查看更多" on my uploads (sent without the ltoken) brings the second page. */
	@Test
	public void myUploadsLoadTheirSecondPage() {
		// Eleven uploads, numbered 01 to 11 in the order they are stored.
		JsonObject me = LoginTest.newUser("page12");
		me.addProperty("nickname", "网友翻页");
		for (int i = 1; i <= 11; i++) {
			upload(me, 1, String.format("翻页爆料%02d", i), 1);
		}
		// Logs in through the login screen rather than through the preferences, so the app holds
		// the login exactly as that screen leaves it.
		UserCentreTest.login(UserCentreTest.centre(), me, "page12");
		Activity home = fromMenu("我的爆料", "翻页爆料11");
		// The first page shows 11 but not 01, so listing all eleven needs a second page.
		assertFalse(shows(home, "翻页爆料01"));
		// Scrolling to the last row and clicking the footer asks the list for its next page.
		android.widget.ListView list = (android.widget.ListView) VideoSteps.onPage(home, R.id.xlist);
		list.setSelection(list.getCount() - 1);
		idle(100);
		list.findViewById(R.id.xlistview_footer_content).performClick();
		home = AppRunner.follow(home, a -> shows(a, "翻页爆料01"), 20000);
		assertTrue(AppRunner.screen(home).toString(), shows(home, "翻页爆料01") && shows(home, "翻页爆料11"));
		assertNotNull(((YunNanTV) home.getApplication()).getCurrentUser());
	}

	@Test
	public void myUploadsAreEditedAndDeleted() {
		JsonObject me = loggedIn("ugcmy" + System.nanoTime() % 100000);
		JsonObject first = upload(me, 1, "我的第一条爆料", 1);
		// The second upload is in topic 3 and still waiting for review (state 0); the user's own
		// list is expected to show it anyway.
		JsonObject second = upload(me, 3, "我的第二条爆料", 0);
		Activity home = fromMenu("我的爆料", "我的第二条爆料");
		// 翠湖的红嘴鸥 belongs to another user, so its absence shows that the list holds only this
		// user's rows.
		assertTrue(AppRunner.screen(home).toString(), shows(home, "我的第一条爆料") && !shows(home, "翠湖的红嘴鸥"));

		assertTrue(AppRunner.tap(home, "我的第一条爆料"));
		home = AppRunner.follow(home, a -> shows(a, "UGC编辑"), 20000);
		assertTrue(AppRunner.screen(home).toString(), shows(home, "随手拍") && shows(home, "我的第一条爆料的说明文字"));
		// nothing changed is not sent
		assertTrue(AppRunner.click(home, "提交"));
		assertEquals("内容未改变", AppRunner.toast());
		((android.widget.EditText) home.findViewById(R.id.edit_title)).setText("改过的标题");
		idle(2000);
		assertTrue(AppRunner.click(home, "提交"));
		assertTrue(AppRunner.dialog().toString(), AppRunner.clickDialog("确定"));
		// The server applies the edit and sets the row back to review (state 0); the next two
		// asserts read this from the kept row.
		home = AppRunner.follow(home, a -> AppRunner.dialog().contains("修改成功，请等待审核"), 20000);
		assertEquals("改过的标题", first.get("title").getAsString());
		assertEquals(0, first.get("state").getAsInt());
		assertTrue(AppRunner.dialog().toString(), AppRunner.clickDialog("知道了"));
		// back on the list, which loads again and shows the new title
		home = AppRunner.follow(home, a -> shows(a, "改过的标题"), 20000);
		assertFalse(shows(home, "UGC编辑"));

		assertTrue(AppRunner.tap(home, "我的第二条爆料"));
		home = AppRunner.follow(home, a -> shows(a, "UGC编辑"), 20000);
		assertTrue(AppRunner.click(home, "删除"));
		assertTrue(AppRunner.dialog().toString(), AppRunner.dialog().contains("确定要删除此内容吗"));
		assertTrue(AppRunner.clickDialog("确定"));
		home = AppRunner.follow(home, a -> AppRunner.dialog().contains("删除成功"), 20000);
		// After the delete, the store has no row with the second upload's id.
		assertEquals(null, AppRunner.server().store.find("ugcs", "id", second.get("id").getAsLong()));
		assertTrue(AppRunner.clickDialog("知道了"));
		// Waits until the reloaded list no longer has the deleted upload but does show the edited
		// one.
		home = AppRunner.follow(home, a -> !shows(a, "我的第二条爆料") && shows(a, "改过的标题"), 20000);
		assertFalse(AppRunner.screen(home).toString(), shows(home, "我的第二条爆料"));
	}
}
