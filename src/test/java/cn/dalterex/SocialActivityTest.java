/*
 * Robolectric tests of the social section's activities, driven through the SocialTest helpers on
 * the server's store. Each test inserts its own activities with act() and enters the app as a
 * fresh user from SocialTest.socialUser(). Names end in System.nanoTime() % 100000, so rows left
 * in the shared store by other tests do not match the names searched for. Membership is read back
 * from the "actUsers" rows through members(), comments from the "actMsgs" rows and created
 * activities from the "acts" rows.
 */
package cn.dalterex;

import static cn.dalterex.SocialTest.idle;
import static cn.dalterex.SocialTest.page;
import static cn.dalterex.SocialTest.press;
import static cn.dalterex.SocialTest.store;
import static cn.dalterex.SocialTest.tapRow;
import static cn.dalterex.SocialTest.top;
import static cn.dalterex.SocialTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import cn.dalterex.activity.HomeActivity;
import cn.dalterex.activity.ListSelActivity;
import cn.dalterex.activity.VipApplyActivity;
import cn.dalterex.fragment.wjsj.WjsjActCreateFragment;
import cn.dalterex.fragment.wjsj.WjsjActDetailFragment;
import cn.dalterex.fragment.wjsj.WjsjIndexFragment;
import cn.dalterex.utils.PrefUtils;

import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowActivity;

/** The social section's activities: the list and its search, one activity, joining it, creating one. */
@RunWith(RobolectricTestRunner.class)
public class SocialActivityTest {

	/** An activity of this test alone, the newest one. */
	static JsonObject act(String name, long creator, int plan, int sex) {
		// Every activity gets the same place, start time and remark pattern (name + "的介绍"), which
		// openAct() waits for; only name, creator, planned users and sex vary.
		JsonObject a = new JsonObject();
		a.addProperty("theme", 1);
		a.addProperty("name", name);
		a.addProperty("address", "翠湖公园");
		a.addProperty("startTime", "2031-03-08T10:00:00+08:00");
		a.addProperty("users", plan);
		a.addProperty("creator", creator);
		a.addProperty("pay", 2);
		a.addProperty("sex", sex);
		a.addProperty("remark", name + "的介绍");
		a.addProperty("office", 0);
		a.addProperty("isover", 0);
		a.addProperty("ishot", 0);
		// The creation time is the current clock, so each new activity is the newest one in the
		// store.
		a.addProperty("createTime", System.currentTimeMillis());
		// The inserted row is returned with its "id", which the tests use to link members and
		// comments to it.
		return store().insert("acts", a);
	}

	/**
	 * The activities list of the fragment on top, looked up again on each call, since the fragment
	 * on top changes as pages open.
	 */
	static ListView actList(HomeActivity home) {
		return (ListView) top(home).findViewById(R.id.comment_list);
	}

	/** The section's activities tab, then the activity of that name. */
	static void openAct(HomeActivity home, String name) {
		// Opens the activities tab, waits up to 10 s for the row with that name, taps it and then
		// waits for the detail page to show the activity's remark.
		assertTrue(AppRunner.click(home, "活动"));
		assertTrue(AppRunner.waitUntil(() -> AppRunner.screen(actList(home)).toString().contains(name), 10000));
		tapRow(actList(home), name, false);
		assertTrue(home.getCurrentFragment() instanceof WjsjActDetailFragment);
		waitFor(home, name + "的介绍");
	}

	@Test
	public void theListIsSearchedWhenMoreIsLoaded() {
		// Twenty-one activities with one shared key in their names give three pages at ten per
		// page, enough for the search box to appear.
		String key = "秘境" + System.nanoTime() % 100000;
		for (int i = 1; i <= 21; i++) {
			act(key + "探险" + i, 101, 10, 0);
		}
		HomeActivity home = SocialTest.enter(SocialTest.socialUser("搜活动者", 0));
		assertTrue(AppRunner.click(home, "活动"));
		// the index's first page: the newest ten; with more than two pages the search box shows
		assertTrue(AppRunner.waitUntil(() -> AppRunner.screen(actList(home)).toString().contains(key + "探险21"), 10000));
		EditText search = (EditText) top(home).findViewById(R.id.edt_search_input);
		assertEquals(View.VISIBLE, search.getVisibility());
		// The text goes into the search box without submitting it; the load of the next page is
		// what sends the key.
		search.setText(key + "探险1");
		ListView acts = actList(home);
		// The last adapter item is the load-more footer; building its view and clicking its
		// content starts the next page's load.
		acts.getAdapter().getView(acts.getAdapter().getCount() - 1, null, acts).findViewById(R.id.xlistview_footer_content).performClick();
		// the next page of the activities that hold the key: 探险1, 探险10..19 hold it, the second page is 探险1
		assertTrue(AppRunner.waitUntil(() -> AppRunner.screen(actList(home)).size() > 12, 10000));
		List<String> rows = AppRunner.screen(actList(home));
		// The trailing " |" separates the name from the next field, so the row holding 探险1 is told
		// apart from 探险10 to 探险19, which begin with the same text.
		assertTrue(rows.toString(), rows.get(rows.size() - 2).contains(key + "探险1 |"));
		assertEquals(rows.toString(), 13, rows.size());
	}

	@Test
	public void anActivityShowsItsMembersAndCommentsAndTakesAComment() {
		String name = "茶会" + System.nanoTime() % 100000;
		// Activity with 10 planned people; a single member row for user 102 is added, so the page
		// must report one registered user.
		JsonObject a = act(name, 101, 10, 0);
		JsonObject member = new JsonObject();
		member.addProperty("act", a.get("id").getAsLong());
		member.addProperty("uid", 102);
		store().insert("actUsers", member);
		HomeActivity home = SocialTest.enter(SocialTest.socialUser("看活动者", 1));
		openAct(home, name);
		List<String> shown = page(home);
		assertTrue(shown.toString(), shown.contains("小兰") && shown.contains("计划人数 (10)") && shown.contains("AA制")
				&& shown.contains("翠湖公园") && shown.contains("已报名用户 1") && shown.contains("暂无评论")
				&& shown.contains("参与活动"));
		// The members grid holds one item, matching the single "actUsers" row inserted above.
		assertEquals(1, ((android.widget.GridView) top(home).findViewById(R.id.gridv_users)).getAdapter().getCount());

		EditText comment = (EditText) top(home).findViewById(R.id.edt_search_input);
		comment.setText("算我一个");
		// The comment field is submitted through the keyboard's send action rather than a button.
		comment.onEditorAction(EditorInfo.IME_ACTION_SEND);
		assertTrue(AppRunner.waitUntil(() -> AppRunner.screen(top(home).findViewById(R.id.comment_list)).toString()
				.contains("看活动者 | 刚刚 | 算我一个"), 10000));
		// Exactly one comment row is stored for this activity's id, so the send did not save it
		// twice.
		assertEquals(1, store().rows("actMsgs", m -> m.get("act").getAsLong() == a.get("id").getAsLong()).size());
	}

	@Test
	public void anActivityIsJoinedAndLeft() {
		String name = "骑行" + System.nanoTime() % 100000;
		// The activity accepts either sex (0) and up to 5 people, so joining by this user is
		// allowed.
		JsonObject a = act(name, 102, 5, 0);
		JsonObject me = SocialTest.socialUser("骑手", 0);
		HomeActivity home = SocialTest.enter(me);
		openAct(home, name);
		assertTrue(AppRunner.click(home, "参与活动"));
		assertTrue(AppRunner.waitUntil(() -> page(home).contains("退出活动"), 10000));
		assertEquals(1, members(a, me));
		assertEquals(1, ((android.widget.GridView) top(home).findViewById(R.id.gridv_users)).getAdapter().getCount());

		// leaving it as its only member: the button offers to join again
		assertTrue(AppRunner.click(home, "退出活动"));
		// Leaving deletes the user's member row, which the store poll waits for before checking
		// the page.
		assertTrue(AppRunner.waitUntil(() -> members(a, me) == 0, 10000));
		assertTrue(AppRunner.waitUntil(() -> page(home).contains("暂无报名用户"), 10000));
		assertTrue(page(home).toString(), page(home).contains("参与活动"));
	}

	/**
	 * Counts the member rows that link this activity's id to this user's uid; 0 means not joined,
	 * and more than 1 would mean a duplicate join.
	 */
	static int members(JsonObject act, JsonObject user) {
		return store().rows("actUsers", m -> m.get("act").getAsLong() == act.get("id").getAsLong()
				&& m.get("uid").getAsLong() == user.get("uid").getAsLong()).size();
	}

	@Test
	public void anActivityIsCreatedWithThePickers() {
		JsonObject me = SocialTest.socialUser("发起人", 0);
		HomeActivity home = SocialTest.enter(me);
		assertTrue(AppRunner.click(home, "活动"));
		assertTrue(AppRunner.click(home, "发起"));
		assertTrue(home.getCurrentFragment() instanceof WjsjActCreateFragment);

		// the theme from the list screen
		press(top(home), R.id.rlyThemeSel);
		// Robolectric does not start the picked activity; the shadow only records the intent, so
		// the test launches ListSelActivity itself with it and later passes its result back with
		// receiveResult().
		ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(ListSelActivity.class.getName(), pick.intent.getComponent().getClassName());
		Activity themes = AppRunner.launch(ListSelActivity.class, pick.intent);
		assertTrue(AppRunner.waitUntil(() -> AppRunner.screen(themes).toString().contains("K歌"), 10000));
		tapRow((ListView) themes.findViewById(R.id.listView), "K歌", false);
		press(themes.getWindow().getDecorView(), R.id.btn_ok);
		// Hands the picker's result code and intent to the home activity as if the picker had
		// returned.
		shadowOf(home).receiveResult(pick.intent, shadowOf(themes).getResultCode(), shadowOf(themes).getResultIntent());
		// the number of people
		press(top(home), R.id.rlyUserSel);
		pick = shadowOf(home).getNextStartedActivityForResult();
		Activity counts = AppRunner.launch(ListSelActivity.class, pick.intent);
		assertTrue(AppRunner.waitUntil(() -> AppRunner.screen(counts).toString().contains("5人"), 10000));
		tapRow((ListView) counts.findViewById(R.id.listView), "5人", false);
		press(counts.getWindow().getDecorView(), R.id.btn_ok);
		shadowOf(home).receiveResult(pick.intent, shadowOf(counts).getResultCode(), shadowOf(counts).getResultIntent());
		// the wheels: sex and who pays
		press(top(home), R.id.rlySexSel);
		// The sex and payment pickers are wheel dialogs, chosen through SocialTest.pickWheel()
		// instead of a separate activity.
		SocialTest.pickWheel("女");
		press(top(home), R.id.rlyStatusSel);
		SocialTest.pickWheel("AA制");
		// the date and time: next year
		press(top(home), R.id.txtTimeSel);
		Dialog when = ShadowDialog.getLatestDialog();
		cn.dalterex.widget.wheel.WheelView year = (cn.dalterex.widget.wheel.WheelView) when.findViewById(R.id.year);
		// The year wheel's item 1 is next year, as the pattern check below expects Year.now() + 1.
		year.setCurrentItem(1);
		when.findViewById(R.id.set).performClick();
		// Lets the main looper run the work queued by the set button, so the time field holds the
		// picked value.
		idle();
		String time = ((EditText) top(home).findViewById(R.id.txtTimeSel)).getText().toString();
		// The field must read "yyyy-MM-dd HH:mm" with next year's number in front.
		assertTrue(time, time.matches((java.time.Year.now().getValue() + 1) + "-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
		((EditText) top(home).findViewById(R.id.txtAddress)).setText("南屏街");
		((EditText) top(home).findViewById(R.id.txtRemark)).setText("一起唱歌");
		assertTrue(AppRunner.click(home, "提交"));

		assertTrue(AppRunner.waitUntil(() -> AppRunner.dialog().contains("活动发起成功"), 10000));
		List<JsonObject> made = store().rows("acts", x -> x.get("creator").getAsLong() == me.get("uid").getAsLong());
		assertEquals(1, made.size());
		JsonObject a = made.get(0);
		// The activity's name is taken from the chosen theme.
		assertEquals("K歌", a.get("name").getAsString());
		assertEquals(5, a.get("users").getAsInt());
		// The choice 女 is stored as sex 2, the same value the women-only activity in
		// joiningIsRefusedForTheOtherSexAndWhenFull uses; AA制 is stored as pay 2, as in act().
		assertEquals(2, a.get("sex").getAsInt());
		assertEquals(2, a.get("pay").getAsInt());
		// The stored start time adds seconds and the zone to the picked text: for example
		// "2031-03-08 10:00" is stored as "2031-03-08T10:00:00+08:00", which after replacing 'T'
		// equals the text plus ":00+08:00".
		assertEquals(time + ":00+08:00", a.get("startTime").getAsString().replace('T', ' '));
		assertTrue(AppRunner.clickDialog("知道了"));
		// Dismissing the success dialog returns to the section's index.
		assertTrue(home.getCurrentFragment() instanceof WjsjIndexFragment);

		// my tab lists the activities I created
		assertTrue(AppRunner.click(home, "我的"));
		assertTrue(AppRunner.tap(home, "我发起的活动"));
		assertTrue(home.getCurrentFragment() instanceof cn.dalterex.fragment.wjsj.WjsjActListFragment);
		assertTrue(page(home).toString(), AppRunner.waitUntil(() -> page(home).toString().contains("K歌 | 发起人")
				&& page(home).toString().contains("南屏街"), 10000));
	}

	@Test
	public void onlyVipUsersCreateWhenTheSettingSaysSo() {
		HomeActivity home = SocialTest.enter(SocialTest.socialUser("普通用户", 0));
		// the start-up settings (9906 wjsjActLimit) limit the creation to VIP users
		PrefUtils.saveValue(RuntimeEnvironment.getApplication(), "wjsj_act_create_limit", 1);
		assertTrue(AppRunner.click(home, "活动"));
		assertTrue(AppRunner.click(home, "发起"));
		assertTrue(AppRunner.dialog().toString(), AppRunner.dialog().contains("只有VIP订购用户才可以发起活动"));
		assertTrue(AppRunner.clickDialog("开通VIP套餐"));
		Intent apply = shadowOf(home).getNextStartedActivity();
		assertEquals(VipApplyActivity.class.getName(), apply.getComponent().getClassName());
		// Offering VIP starts VipApplyActivity but leaves the index fragment in place; the create
		// form is not opened.
		assertTrue(home.getCurrentFragment() instanceof WjsjIndexFragment);

		// a subscriber of the TV package may
		((YunNanTV) home.getApplication()).setPageCount(((YunNanTV) home.getApplication()).lowThreshold);
		assertTrue(AppRunner.click(home, "发起"));
		assertTrue(home.getCurrentFragment() instanceof WjsjActCreateFragment);
	}

	@Test
	public void joiningIsRefusedForTheOtherSexAndWhenFull() {
		String womenOnly = "女生夜跑" + System.nanoTime() % 100000;
		// Sex 2 limits this activity to women, while the user entering below has sex 0.
		JsonObject forWomen = act(womenOnly, 101, 10, 2);
		String full = "双人游" + System.nanoTime() % 100000;
		// Planned for 2 people, with two member rows added next, so it is already full.
		JsonObject two = act(full, 101, 2, 0);
		for (long uid : new long[] { 102, 103 }) {
			JsonObject m = new JsonObject();
			m.addProperty("act", two.get("id").getAsLong());
			m.addProperty("uid", uid);
			store().insert("actUsers", m);
		}
		JsonObject me = SocialTest.socialUser("男生", 0);
		HomeActivity home = SocialTest.enter(me);
		openAct(home, womenOnly);
		assertTrue(AppRunner.click(home, "参与活动"));
		assertTrue(AppRunner.waitUntil(() -> "该活动只限女性参与".equals(AppRunner.toast()), 10000));
		// A refused join leaves the button offering to join, and no member row is written.
		assertTrue(page(home).contains("参与活动"));
		assertEquals(0, members(forWomen, me));

		home.onBackPressed();
		// Runs the queued main-looper work so the detail page is gone before the list is searched
		// again.
		idle();
		openAct(home, full);
		assertTrue(page(home).contains("已报名用户 2"));
		// Waits 1.6 s with a never-true condition, letting the previous toast time pass so the
		// full-activity toast can show.
		AppRunner.waitUntil(() -> false, 1600); // the app shows one toast in 1.5 s
		assertTrue(AppRunner.click(home, "参与活动"));
		assertTrue(AppRunner.waitUntil(() -> "活动人数已满".equals(AppRunner.toast()), 10000));
		assertEquals(0, members(two, me));
	}
}
