/*
 * Robolectric tests that drive the app's social section against an in-process server whose store
 * holds users, visits and friend rows as JSON objects. The helpers create users straight in that
 * store, log in through the real login screen and open the section from the menu. Later helpers
 * read or tap the fragment on top, so `enter` (or `login` and a second menu tap) must run before
 * them. Each test then checks both what the screens show and the store rows or user objects the
 * server changed. Writes to shared user objects lock the store, because the server works on the
 * same instances.
 */
package cn.dalterex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.dalterex.activity.HomeActivity;
import cn.dalterex.activity.LoginActivity;
import cn.dalterex.activity.UserActivity;
import cn.dalterex.activity.UserInfoCompleteActivity;
import cn.dalterex.activity.WjsjUserInfoEditActivity;
import cn.dalterex.fragment.wjsj.WjsjIndexFragment;
import cn.dalterex.fragment.wjsj.WjsjMyInfoEditFragment;
import cn.dalterex.fragment.wjsj.WjsjUserInfoFragment;
import cn.dalterex.fragment.wjsj.WjsjUserListFragment;
import cn.dalterex.fragment.wjsj.WjsjUserSearchFragment;

import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.Store;

/** The social section: its home behind the login, the users, a user's page, friends, my profile. */
@RunWith(RobolectricTestRunner.class)
public class SocialTest {

	static Store store() {
		return AppRunner.server().store;
	}

	/** A social user of this test alone (a completed profile: a social number). */
	static JsonObject socialUser(String nickname, int sex) {
		// The nanoTime remainder keeps account names of separate tests apart on the one shared
		// server. The password is reused by `login`, which types it back.
		JsonObject u = LoginTest.newUser("s" + System.nanoTime() % 10000000, "pw1234");
		// Locks the store because the server may be reading this same user object while the
		// profile fields are filled in.
		synchronized (store()) {
			u.addProperty("nickname", nickname);
			u.addProperty("sex", sex);
			u.addProperty("birthday", "1993-06-01");
			u.addProperty("marry", 0);
			u.addProperty("work", 1);
			u.addProperty("sign", "我是" + nickname);
			u.addProperty("area", "昆明市");
			// The social number is derived from the uid: uid 7 gives 1504010 + 7 = 1504017. Tests
			// later look for it as text on the profile pages.
			u.addProperty("wid", 1504010 + u.get("uid").getAsLong());
		}
		return u;
	}

	/** Logs in through the login screen the social entry opens. */
	static void login(HomeActivity home, JsonObject user) {
		// While logged out, the menu entry opens the login screen instead of the section. `follow`
		// waits up to the timeout for the activity it starts.
		HomeShellTest.menu(home, "交友活动");
		Activity login = AppRunner.follow(home, a -> a instanceof LoginActivity, 5000);
		assertTrue(login instanceof LoginActivity);
		LoginTest.type(login, R.id.activity_login_account, user.get("name").getAsString());
		LoginTest.type(login, R.id.activity_login_password, "pw1234");
		LoginTest.press(login, R.id.activity_login_button);
		// Waits for the success dialog, then dismisses it with its one button. Any failure message
		// includes the dialog's texts.
		AppRunner.follow(login, a -> AppRunner.dialog().contains("登录成功"), 10000);
		assertTrue(AppRunner.dialog().toString(), AppRunner.clickDialog("知道了"));
	}

	/** Opens the social section from the menu as this user: the login it asks for first, then the section. */
	static HomeActivity enter(JsonObject user) {
		HomeActivity home = HomeShellTest.home();
		login(home, user);
		// The second tap on the same entry, now logged in, is the one that opens the section.
		HomeShellTest.menu(home, "交友活动");
		assertTrue(AppRunner.waitUntil(() -> home.getCurrentFragment() instanceof WjsjIndexFragment
				&& page(home).contains("用户") && AppRunner.screen(list(home, R.id.listview)).size() > 1, 10000));
		return home;
	}

	/** The views of the page on top. */
	static View top(HomeActivity home) {
		return home.getCurrentFragment().getView();
	}

	/** What the page on top shows. */
	static List<String> page(HomeActivity home) {
		return AppRunner.screen(top(home));
	}

	static ListView list(HomeActivity home, int id) {
		// Searches only the top fragment's views. The users tab and the friends tab both hold a
		// list with `R.id.listview`, which is why `friendList` exists.
		return (ListView) top(home).findViewById(id);
	}

	static void idle() {
		// Runs the tasks posted to the main looper, so clicks and their UI updates finish before
		// the next step reads the screen.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps the list row showing this text: the row's own listener, else the list's item click. */
	static void tapRow(ListView list, String text, boolean longPress) {
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Builds each row fresh from the adapter rather than reading laid-out children, so
			// rows off screen are found too. Rows are joined with " | " to match the text format
			// of `AppRunner.screen` for lists.
			View row = adapter.getView(i, null, list);
			if (String.join(" | ", AppRunner.screen(row)).contains(text)) {
				// A long press wins. Otherwise a row with its own click listener gets the click,
				// since the list's item click would skip that listener.
				if (longPress) {
					row.performLongClick();
				} else if (row.hasOnClickListeners()) {
					row.performClick();
				} else {
					list.performItemClick(row, i, adapter.getItemId(i));
				}
				idle();
				return;
			}
		}
		throw new AssertionError("no row " + text + " in " + AppRunner.screen(list));
	}

	static void press(View root, int id) {
		root.findViewById(id).performClick();
		idle();
	}

	/** A wheel's item picked and confirmed. */
	static void pickWheel(String item) {
		// Expects the wheel dialog, opened by the preceding press, to be the latest dialog.
		Dialog d = ShadowDialog.getLatestDialog();
		cn.dalterex.widget.WheelView wheel = (cn.dalterex.widget.WheelView) d.findViewById(R.id.wheel_view);
		List<String> items = java.util.Arrays.asList(item);
		// Tries wheel positions 0 to 19 until the wanted item is selected. An item past the 20th
		// leaves the last one selected, so the assertion below fails.
		for (int i = 0; i < 20; i++) {
			wheel.selectItem(i);
			if (item.equals(wheel.getSelectedItem())) {
				break;
			}
		}
		assertEquals(items.get(0), wheel.getSelectedItem());
		assertTrue(AppRunner.clickDialog("确认"));
	}

	static void waitFor(HomeActivity home, String text) {
		// Polls the top page's texts for up to ten seconds. The page's texts are put in the
		// failure message.
		assertTrue(text + " not in " + page(home), AppRunner.waitUntil(() -> page(home).toString().contains(text), 10000));
	}

	@Test
	public void theMenuEntryAsksForLoginThenShowsTheSection() {
		JsonObject me = socialUser("进门者", 0);
		String name = "刚来过" + System.nanoTime() % 100000;
		JsonObject visitor = socialUser(name, 1);
		// The visitor's own time makes it the most recently active user, so it should come right
		// after the header row.
		visitor.addProperty("time", System.currentTimeMillis());
		JsonObject visit = new JsonObject();
		visit.addProperty("uid", me.get("uid").getAsLong());
		visit.addProperty("vid", visitor.get("uid").getAsLong());
		visit.addProperty("time", System.currentTimeMillis());
		// The visit row has `uid` as the visited user and `vid` as the visitor, the same layout
		// the server writes in the search test.
		store().insert("visits", visit);
		HomeActivity home = enter(me);
		assertEquals("过滤(全部)", ((TextView) home.findViewById(R.id.text_title)).getText().toString());
		// the users, the last active first, without me
		String users = AppRunner.screen(list(home, R.id.listview)).toString();
		// The list starts with the header, then the visitor. The logged-in user is expected
		// nowhere in it.
		assertTrue(users, users.startsWith("[row 0: 下拉刷新, row 1: " + name + " |") && !users.contains("进门者"));
		// my own tab: my profile as the server keeps it
		assertTrue(AppRunner.click(home, "我的"));
		assertEquals("个人信息", ((TextView) home.findViewById(R.id.text_title)).getText().toString());
		String mine = page(home).toString();
		assertTrue(mine, mine.contains("进门者") && mine.contains(String.valueOf(me.get("wid").getAsLong()))
				&& mine.contains("我是进门者"));
		// my visitors: their avatars, and their list
		assertTrue(AppRunner.tap(home, "最近访客"));
		assertTrue(home.getCurrentFragment() instanceof WjsjUserListFragment);
		assertEquals("最近浏览用户", ((TextView) home.findViewById(R.id.text_title)).getText().toString());
		waitFor(home, name);
	}

	@Test
	public void aUserOfALongRegionIsListedWithItsShortName() {
		JsonObject me = socialUser("看地区者", 0);
		String name = "远方" + System.nanoTime() % 100000;
		JsonObject other = socialUser(name, 1);
		synchronized (store()) {
			other.addProperty("area", "新疆维吾尔自治区");
			// The long region name and a fresh activity time are set under the store lock before
			// the section loads the list.
			other.addProperty("time", System.currentTimeMillis());
		}
		HomeActivity home = enter(me);
		// Picks this user's row from the list text. An empty string when it is missing makes the
		// assertion below fail with an empty message.
		String row = AppRunner.screen(list(home, R.id.listview)).stream().filter(r -> r.contains(name)).findFirst().orElse("");
		assertTrue(row, row.endsWith(" | 新疆"));
	}

	@Test
	public void anIncompleteProfileIsAskedForBeforeTheSection() {
		// A user made by `newUser` alone has no nickname or social number, so the section sends it
		// to the profile-completion screen.
		JsonObject me = LoginTest.newUser("n" + System.nanoTime() % 10000000, "pw1234");
		HomeActivity home = HomeShellTest.home();
		login(home, me);
		HomeShellTest.menu(home, "交友活动");
		assertTrue(AppRunner.follow(home, a -> a instanceof UserInfoCompleteActivity, 5000) instanceof UserInfoCompleteActivity);
		assertFalse(home.getCurrentFragment() instanceof WjsjIndexFragment);
	}

	@Test
	public void usersAreFilteredSearchedAndTheirPageAsksForFriendship() {
		JsonObject me = socialUser("找人者", 0);
		String name = "寻友" + System.nanoTime() % 100000;
		JsonObject other = socialUser(name, 1);
		HomeActivity home = enter(me);

		// the title is the filter: women only
		String all = AppRunner.screen(list(home, R.id.listview)).toString();
		press(home.getWindow().getDecorView(), R.id.text_title);
		assertTrue(AppRunner.dialog().toString(), AppRunner.dialog().contains("过滤条件"));
		assertTrue(AppRunner.clickDialog("女性"));
		assertTrue(AppRunner.waitUntil(() -> !AppRunner.screen(list(home, R.id.listview)).toString().equals(all), 10000));
		// every user shown is a woman
		int shown = 0;
		for (String row : AppRunner.screen(list(home, R.id.listview))) {
			// Strips the "row N: " prefix and keeps the first " | " field, the nickname. The
			// header and blank rows are skipped below.
			String nickname = row.replaceFirst("^row \\d+: ", "").split(" \\| ")[0];
			if (!nickname.isEmpty() && !nickname.equals("下拉刷新")) {
				shown++;
				// Looks the nickname up in the store and checks the first match has sex 1, the
				// value given to women in these tests.
				assertEquals(nickname, 1, store().rows("users", u -> u.has("nickname") && nickname.equals(u.get("nickname").getAsString()))
						.get(0).get("sex").getAsInt());
			}
		}
		// Guards against an empty list passing the loop with nothing checked.
		assertTrue(shown > 0);
		assertEquals("过滤(女)", ((TextView) home.findViewById(R.id.text_title)).getText().toString());

		// "查找": the search page, a key, the users found
		assertTrue(AppRunner.click(home, "查找"));
		assertTrue(home.getCurrentFragment() instanceof WjsjUserSearchFragment);
		((EditText) top(home).findViewById(R.id.dept_search_input_et)).setText(name);
		press(top(home), R.id.dept_search_btn);
		assertTrue(home.getCurrentFragment() instanceof WjsjUserListFragment);
		waitFor(home, name);
		// The title quotes the search key after "搜索" and two spaces.
		assertEquals("搜索  '" + name + "'", ((TextView) home.findViewById(R.id.text_title)).getText().toString());

		// the user's page: the server counts the visit
		tapRow(list(home, R.id.fragment_list_view), name, false);
		assertTrue(home.getCurrentFragment() instanceof WjsjUserInfoFragment);
		waitFor(home, "我是" + name);
		assertTrue(page(home).contains(String.valueOf(other.get("wid").getAsLong())));
		// Opening the page records exactly one visit, with the viewed user as `uid` and the viewer
		// as `vid`.
		assertEquals(1, store().rows("visits", v -> v.get("uid").getAsLong() == other.get("uid").getAsLong()
				&& v.get("vid").getAsLong() == me.get("uid").getAsLong()).size());

		// chat is for friends only; "加好友" sends a request with a message
		press(top(home), R.id.wjsj_info_title_edit_btn);
		// Before any friendship, the chat button only shows a toast.
		assertEquals("添加好友后才可以聊天", AppRunner.toast());
		press(top(home), R.id.wjsj_info_add_frd_btn);
		assertTrue(AppRunner.dialog().contains("留言信息"));
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_layout_edittext_txt)).setText("交个朋友");
		assertTrue(AppRunner.clickDialog("确定"));
		// Waits for the request row to arrive, then checks its direction: requester as `uid`,
		// target as `fid`, state 0 (pending), with the typed message.
		assertTrue(AppRunner.waitUntil(() -> store().rows("friends", f -> f.get("uid").getAsLong() == me.get("uid").getAsLong()).size() == 1, 10000));
		List<JsonObject> asked = store().rows("friends", f -> f.get("uid").getAsLong() == me.get("uid").getAsLong()
				&& f.get("fid").getAsLong() == other.get("uid").getAsLong());
		assertEquals(1, asked.size());
		assertEquals(0, asked.get(0).get("state").getAsInt());
		assertEquals("交个朋友", asked.get(0).get("msg").getAsString());
	}

	@Test
	public void aFriendRequestIsAcceptedThenTheFriendshipEnded() {
		JsonObject me = socialUser("被加者", 1);
		String name = "来客" + System.nanoTime() % 100000;
		JsonObject other = socialUser(name, 0);
		JsonObject request = new JsonObject();
		request.addProperty("uid", other.get("uid").getAsLong());
		request.addProperty("fid", me.get("uid").getAsLong());
		request.addProperty("state", 0);
		request.addProperty("msg", "认识一下");
		request.addProperty("time", System.currentTimeMillis());
		// The assertions later read `state` from this object, so they rely on the store keeping
		// this very instance.
		store().insert("friends", request);

		HomeActivity home = enter(me);
		assertTrue(AppRunner.click(home, "好友"));
		assertTrue(AppRunner.waitUntil(() -> friendRows(home).contains(name) && friendRows(home).contains("认识一下"), 10000));
		// A pending request sent to me is labelled as awaiting my check.
		assertTrue(friendRows(home), friendRows(home).contains("待我验证"));

		tapRow(friendList(home), name, false);
		// A pending request's tap menu offers accept and reject. Once accepted, the long-press
		// menu below offers chat instead.
		assertEquals("[查看, 通过, 拒绝, 删除, 取消]", AppRunner.dialog().toString());
		assertTrue(AppRunner.clickDialog("通过"));
		assertTrue(AppRunner.waitUntil(() -> friendRows(home).contains("聊天"), 10000));
		// Accepting moves the row from state 0 to 1.
		assertEquals(1, request.get("state").getAsInt());

		// a long press offers to delete: the other side sees the friendship ended
		tapRow(friendList(home), name, true);
		assertEquals("[查看, 聊天, 删除, 取消]", AppRunner.dialog().toString());
		assertTrue(AppRunner.clickDialog("删除"));
		assertTrue(AppRunner.waitUntil(() -> !friendRows(home).contains(name), 10000));
		// Deleting the friendship keeps the row but sets its state to 9. The list then drops the
		// user.
		assertEquals(9, request.get("state").getAsInt());
	}

	/** The friends tab's list (beside its empty layout; the users tab has a list of the same id). */
	static ListView friendList(HomeActivity home) {
		// Finds the empty layout of the friends tab and takes the list beside it under the same
		// parent. This avoids the users tab's list of the same id.
		return (ListView) ((View) top(home).findViewById(R.id.wjsj_friend_empty_layout).getParent()).findViewById(R.id.listview);
	}

	static String friendRows(HomeActivity home) {
		return AppRunner.screen(friendList(home)).toString();
	}

	@Test
	public void myProfileIsShownAndEditedWithANewPhoto() throws Exception {
		JsonObject me = socialUser("编辑者", 0);
		HomeActivity home = enter(me);
		assertTrue(AppRunner.click(home, "我的"));
		assertTrue(AppRunner.click(home, "编辑"));
		assertTrue(home.getCurrentFragment() instanceof WjsjMyInfoEditFragment);
		assertTrue(page(home).contains("我是编辑者"));

		// a cancelled camera leaves no photo to edit
		press(top(home), R.id.page4_head_userhead);
		assertTrue(AppRunner.clickDialog("用户拍照"));
		// Hands the camera request back as cancelled, with no data, to the fragment that asked for
		// it.
		shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		press(top(home), R.id.page4_head_userhead);
		// After a cancelled capture, the avatar dialog has no edit option, since no photo exists.
		assertFalse(AppRunner.dialog().toString(), AppRunner.dialog().contains("编辑"));

		// a photo taken with the camera becomes the new avatar
		assertTrue(AppRunner.clickDialog("用户拍照"));
		Intent camera = shadowOf(home).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// Writes into the file named by the capture intent's output URI, as a real camera would.
		// Any non-empty content is enough for the upload size checked below.
		File photo = new File(((android.net.Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		try (FileOutputStream out = new FileOutputStream(photo)) {
			out.write(server.StandInServer.class.getName().getBytes());
		}
		shadowOf(home).receiveResult(camera, Activity.RESULT_OK, null);

		((EditText) top(home).findViewById(R.id.page4_myinfo_item_sign)).setText("换了新签名");
		((EditText) top(home).findViewById(R.id.page4_myinfo_item_hobby)).setText("游泳");
		press(top(home), R.id.page4_myinfo_item_work);
		// The work wheel's "商人" is stored on the server as work 3, as the assertion below expects.
		pickWheel("商人");
		assertTrue(AppRunner.click(home, "提交"));
		assertTrue(AppRunner.waitUntil(() -> AppRunner.dialog().contains("个人信息修改成功"), 10000));
		// `me` is the server's own user object, so these checks read what the submit saved.
		assertEquals("换了新签名", me.get("sign").getAsString());
		assertEquals("游泳", me.get("hobby").getAsString());
		assertEquals(3, me.get("work").getAsInt());
		assertTrue(me.get("headBytes").getAsInt() > 0);

		// back on my tab the new profile shows
		assertTrue(AppRunner.clickDialog("知道了"));
		// Dismissing the success dialog returns to the section's index fragment, which reloads the
		// profile.
		assertTrue(home.getCurrentFragment() instanceof WjsjIndexFragment);
		waitFor(home, "换了新签名");
		assertTrue(page(home).toString(), page(home).contains("商人"));
	}

	@Test
	public void theProfileEditOfTheUserCentreSavesToTheServer() {
		JsonObject me = socialUser("中心用户", 0);
		HomeActivity home = enter(me);
		// the server's copy differs from the one cached at login, so the page is read once its reply is shown
		synchronized (store()) {
			// Changed under the lock after login, so only a fresh server reply can show it.
			// Waiting for this text proves the page loaded before it is edited.
			me.addProperty("sign", "服务器上的签名");
		}
		Activity centre = AppRunner.launch(UserActivity.class, new Intent(home, UserActivity.class));
		centre.findViewById(R.id.user_avatar).performClick();
		Activity edit = AppRunner.follow(centre, a -> a instanceof WjsjUserInfoEditActivity, 5000);
		assertTrue(edit instanceof WjsjUserInfoEditActivity);
		assertTrue(AppRunner.waitUntil(() -> AppRunner.screen(edit).contains("服务器上的签名"), 10000));
		((EditText) edit.findViewById(R.id.editText_sign)).setText("从用户中心改的");
		// The first sex option saves sex 1, as asserted below.
		press(edit.getWindow().getDecorView(), R.id.textView_sex_1);
		press(edit.getWindow().getDecorView(), R.id.textView_submit);
		assertTrue(AppRunner.waitUntil(() -> AppRunner.dialog().toString().contains("个人信息修改成功"), 10000));
		assertEquals("从用户中心改的", me.get("sign").getAsString());
		assertEquals(1, me.get("sex").getAsInt());
	}

	static JsonObject request(JsonObject from, JsonObject to, String msg) {
		JsonObject r = new JsonObject();
		r.addProperty("uid", from.get("uid").getAsLong());
		r.addProperty("fid", to.get("uid").getAsLong());
		r.addProperty("state", 0);
		r.addProperty("msg", msg);
		r.addProperty("time", System.currentTimeMillis());
		// Returns what `insert` returns. Callers then read `state` from it to see the server's
		// later changes.
		return store().insert("friends", r);
	}

	/** Opens that user's page through the search. */
	static void openUser(HomeActivity home, String nickname) {
		// The search goes through the list fragment, whose list id differs from the users tab's
		// list.
		assertTrue(AppRunner.click(home, "查找"));
		((EditText) top(home).findViewById(R.id.dept_search_input_et)).setText(nickname);
		press(top(home), R.id.dept_search_btn);
		waitFor(home, nickname);
		tapRow(list(home, R.id.fragment_list_view), nickname, false);
		waitFor(home, "我是" + nickname);
	}

	@Test
	public void askingOneWhoAskedMeMakesUsFriendsAtOnceAndOpensTheChat() {
		JsonObject me = socialUser("回应者", 0);
		String name = "先问者" + System.nanoTime() % 100000;
		JsonObject other = socialUser(name, 1);
		JsonObject asked = request(other, me, "我们认识吗");
		HomeActivity home = enter(me);
		openUser(home, name);
		// not yet: I have not agreed
		press(top(home), R.id.wjsj_info_title_edit_btn);
		// Chat stays closed while the other side's request to me is still pending.
		assertEquals("您尚未同意对方请求", AppRunner.toast());
		// asking back agrees: friends at once
		press(top(home), R.id.wjsj_info_add_frd_btn);
		assertTrue(AppRunner.clickDialog("确定"));
		// Asking someone who already asked me accepts their row (state 1) rather than adding a
		// second pending one.
		assertTrue(AppRunner.waitUntil(() -> asked.get("state").getAsInt() == 1, 10000));
		// the page shown again: friends, the chat opens
		home.onBackPressed();
		idle();
		tapRow(list(home, R.id.fragment_list_view), name, false);
		waitFor(home, "我是" + name);
		press(top(home), R.id.wjsj_info_title_edit_btn);
		Activity chat = AppRunner.follow(home, a -> a instanceof cn.dalterex.activity.chat.ChatActivity, 5000);
		assertTrue(chat instanceof cn.dalterex.activity.chat.ChatActivity);
		assertTrue(AppRunner.screen(chat).contains(name));
	}

	@Test
	public void aFriendActionWithAnExpiredLoginGoesToTheLogin() {
		JsonObject me = socialUser("过期者", 0);
		String name = "等回应" + System.nanoTime() % 100000;
		JsonObject asked = request(socialUser(name, 1), me, "在吗");
		HomeActivity home = enter(me);
		assertTrue(AppRunner.click(home, "好友"));
		assertTrue(AppRunner.waitUntil(() -> friendRows(home).contains(name), 10000));
		// the login ends elsewhere: the server no longer knows the token
		synchronized (store()) {
			// Removing the token from the server's user object makes the server reject the app's
			// cached login on the next call.
			me.remove("ltoken");
		}
		tapRow(friendList(home), name, false);
		assertTrue(AppRunner.clickDialog("通过"));
		// The rejected accept sends the app to the login screen. The request stays pending with
		// state 0.
		assertTrue(AppRunner.follow(home, a -> a instanceof LoginActivity, 10000) instanceof LoginActivity);
		assertEquals(0, asked.get("state").getAsInt());
	}
}
