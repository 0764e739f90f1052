/*
 * Robolectric tests of the TV interaction page, whose ViewPager holds one TvmsgItemFragment per
 * channel tab. tvMsg() opens the page from the home menu and waits until the first tab's fragment
 * has its view; page() then finds a tab's fragment, and the other helpers read, page and post
 * through that fragment's views. rows() counts one item fewer than the list adapter, so a first
 * page of ten messages reads 10. Server effects are checked in the "tvmsgs" rows of the server's
 * store and in LikeDao.
 */
package cn.dalterex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import cn.dalterex.activity.HomeActivity;
import cn.dalterex.activity.LoginActivity;
import cn.dalterex.dao.LikeDao;
import cn.dalterex.fragment.TvMsgIndexFragment;
import cn.dalterex.fragment.TvmsgItemFragment;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** TV interaction (90022): channels and messages (30401, 30402), like (30403), post (user/comments!tvmsg), search. */
@RunWith(RobolectricTestRunner.class)
public class TvMsgTest {

	static HomeActivity tvMsg() {
		HomeActivity home = HomeShellTest.home();
		HomeShellTest.menu(home, "电视互动");
		assertTrue(home.getCurrentFragment() instanceof TvMsgIndexFragment);
		// The pager creates its child fragments after the page is shown, so the wait covers both
		// the fragment and its view being present.
		assertTrue(AppRunner.waitUntil(() -> page(home, 0) != null && page(home, 0).getView() != null, 20000));
		return home;
	}

	/** The channel's page (a tab) of the TV interaction page. */
	static TvmsgItemFragment page(HomeActivity home, int tab) {
		TvMsgIndexFragment index = (TvMsgIndexFragment) home.getCurrentFragment();
		ViewPager pager = (ViewPager) index.getView().findViewById(R.id.pager);
		// Looks the fragment up by the tag FragmentPagerAdapter gives the fragment at a position,
		// "android:switcher:" plus the pager's id and the tab index; a tab not created yet gives
		// null.
		return (TvmsgItemFragment) index.getChildFragmentManager()
				.findFragmentByTag("android:switcher:" + pager.getId() + ":" + tab);
	}

	static String screen(TvmsgItemFragment page) {
		return AppRunner.screen(page.getView()).toString();
	}

	static ListView list(TvmsgItemFragment page) {
		return (ListView) page.getView().findViewById(R.id.listview);
	}

	static int rows(TvmsgItemFragment page) {
		// The adapter holds one item more than the messages shown; subtracting it leaves the
		// message count.
		return list(page).getAdapter().getCount() - 1;
	}

	static void loadMore(TvmsgItemFragment page) {
		// Scrolling to the last item and idling lets the list lay out its footer, so the footer's
		// content can be found and clicked to load the next page.
		list(page).setSelection(list(page).getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		list(page).findViewById(R.id.xlistview_footer_content).performClick();
	}

	/** Turns the input bar to posting (the message field took the focus) and sends the text with the button. */
	static void post(HomeActivity home, TvmsgItemFragment page, String text) {
		EditText edit = (EditText) page.getView().findViewById(R.id.commet_edit);
		// Focus goes to the message field before the text is set, which switches the input bar to
		// posting.
		edit.requestFocus();
		edit.setText(text);
		page.getView().findViewById(R.id.comment_btn).performClick();
		// Runs the posted main-looper work, so the send's handlers have run when the method
		// returns.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void channelsMessagesMoreLikeAndPost() {
		// The login is needed for the post at the end, whose row must show this user's nickname.
		JsonObject user = FeedbackTest.loggedIn();
		HomeActivity home = tvMsg();
		String tabs = AppRunner.screen(home.getCurrentFragment().getView()).toString();
		assertTrue(tabs, tabs.contains("云南卫视") && tabs.contains("都市频道") && tabs.contains("娱乐频道"));
		assertFalse("three channels at most", tabs.contains("公共频道"));
		TvmsgItemFragment first = page(home, 0);
		// The first load shows ten messages, and after the load of more the channel has 12 in all.
		assertEquals(10, rows(first));
		assertTrue(screen(first), screen(first).startsWith("[row 0: 普洱茶农 | 3分钟前 | 茶山节目很有意思 | 示范移动客户端 | 0"));

		loadMore(first);
		assertTrue(AppRunner.waitUntil(() -> rows(first) == 12, 20000));
		assertTrue(screen(first), screen(first).contains("row 11: 春城观众 | 2天前 | 今晚的节目真好看 | 短信发送 | 2"));

		// a like counts at once and goes to the server
		list(first).setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		View like = list(first).getChildAt(0).findViewById(R.id.btn_like);
		like.performClick();
		// The like button turns disabled at once, before the server has answered.
		assertFalse(like.isEnabled());
		assertTrue(AppRunner.waitUntil(() -> AppRunner.server().store.find("tvmsgs", "id", 12).get("good").getAsInt() == 1, 20000));
		// The liked ids are kept as a comma-separated list, so ",12," matches id 12 exactly and
		// not an id such as 112.
		assertTrue(LikeDao.getLikeMids(1).toString().contains(",12,"));

		post(home, first, "茶山的节目请多播几期");
		assertTrue(AppRunner.waitUntil(() -> screen(first).contains("茶山的节目请多播几期"), 20000));
		assertTrue(screen(first), screen(first).startsWith("[row 0: " + user.get("nickname").getAsString() + " | 刚刚 | 茶山的节目请多播几期 | 示范移动客户端"));
		// A sent message empties the input field.
		assertEquals("", ((EditText) first.getView().findViewById(R.id.commet_edit)).getText().toString());
		assertEquals(1, AppRunner.server().store.rows("tvmsgs", m -> "茶山的节目请多播几期".equals(m.get("message").getAsString())).size());
	}

	@Test
	public void searchWithItsPagesAndThePostingRules() {
		for (int i = 1; i <= 12; i++) {
			JsonObject m = new JsonObject();
			m.addProperty("tvid", 3);
			m.addProperty("uname", "歌迷" + i);
			m.addProperty("message", "期待周末 演唱会第" + i + "场");
			// Twelve messages for channel 3, each holding the two search words with a space
			// between them.
			m.addProperty("time", 100 - i);
			m.addProperty("source", 1);
			AppRunner.server().store.insert("tvmsgs", m);
		}
		HomeActivity home = tvMsg();
		((ViewPager) home.getCurrentFragment().getView().findViewById(R.id.pager)).setCurrentItem(2);
		shadowOf(Looper.getMainLooper()).idle();
		TvmsgItemFragment third = page(home, 2);
		EditText search = (EditText) third.getView().findViewById(R.id.search_edit);
		search.requestFocus();
		search.setText("周末 演唱会");
		// While the search field has the focus, the same button sends the search instead of
		// posting.
		third.getView().findViewById(R.id.comment_btn).performClick();
		assertTrue(AppRunner.waitUntil(() -> screen(third).contains("演唱会第12场") && rows(third) == 10, 20000));
		// A message of this channel without the key must not appear in the results.
		assertFalse(screen(third).contains("娱乐现场的嘉宾太棒了"));
		// the next page of the search keeps the key (with its space)
		loadMore(third);
		// The second page of the search brings the two remaining matches, 12 rows in all.
		assertTrue(screen(third), AppRunner.waitUntil(() -> rows(third) == 12, 20000));
		assertTrue(screen(third).contains("演唱会第1场"));

		// a like while the search field is being edited closes the edit mode and still counts
		list(third).setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		// Row 0 holds 第12场; its server id is taken to check that its like arrives.
		long liked = AppRunner.server().store.rows("tvmsgs", m -> "期待周末 演唱会第12场".equals(m.get("message").getAsString()))
				.get(0).get("id").getAsLong();
		list(third).getChildAt(0).findViewById(R.id.btn_like).performClick();
		assertEquals(View.GONE, third.getView().findViewById(R.id.comment_btn).getVisibility());
		// The inserted rows have no "good" field until a like, so has() is checked before reading
		// it.
		assertTrue(AppRunner.waitUntil(() -> AppRunner.server().store.find("tvmsgs", "id", liked).has("good")
				&& AppRunner.server().store.find("tvmsgs", "id", liked).get("good").getAsInt() == 1, 20000));

		// posting: a short text is refused, and without a login the login opens
		FeedbackTest.toastGap();
		// Without a login, posting opens LoginActivity before the length is checked.
		post(home, third, "好看");
		assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		FeedbackTest.loggedIn();
		post(home, third, "好看");
		// After the login, the 2-character text is under the 3-character minimum, so it is refused
		// with a toast and nothing reaches the server.
		assertEquals("留言信息长度为3-100字", AppRunner.toast());
		assertTrue(AppRunner.server().store.rows("tvmsgs", m -> "好看".equals(m.get("message").getAsString())).isEmpty());
	}
}
