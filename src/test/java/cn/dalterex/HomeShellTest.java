package cn.dalterex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import cn.dalterex.activity.HomeActivity;
import cn.dalterex.activity.IndexActivity;
import cn.dalterex.activity.LoginActivity;
import cn.dalterex.activity.UserActivity;
import cn.dalterex.fragment.CopyrightFragment;
import cn.dalterex.fragment.MoreFragment;
import cn.dalterex.fragment.SearchFragment;
import cn.dalterex.fragment.TvMsgIndexFragment;
import cn.dalterex.fragment.asys.AsysAllFragment;
import cn.dalterex.fragment.asys.AsysIndexFragment;
import cn.dalterex.fragment.news.NewsIndexFragment;
import cn.dalterex.fragment.ugc.UgcMyFragment;
import cn.dalterex.fragment.ugc.UgcTopicFragment;
import cn.dalterex.fragment.video.LiveIndexFragment;
import cn.dalterex.fragment.video.VideoIndexFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The home shell: the right slide menu, the top bar, back through the page stack. */
@RunWith(RobolectricTestRunner.class)
public class HomeShellTest {

	/** HomeActivity as the index's "新闻" opens it: the news index first. */
	static HomeActivity home() {
		// 90001 is the page code that opens the news index first.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("to_activity", 90001);
		return AppRunner.launch(HomeActivity.class, intent);
	}

	/** Opens the slide menu with the top bar's menu button and taps an entry. */
	static void menu(HomeActivity home, String entry) {
		assertTrue(AppRunner.click(home, "菜单"));
		// The entries are found as the siblings of nav_news, so every menu entry has to share its
		// parent and be a TextView for the cast below.
		android.view.ViewGroup entries = (android.view.ViewGroup) home.findViewById(R.id.nav_news).getParent();
		for (int i = 0; i < entries.getChildCount(); i++) {
			if (entry.equals(((TextView) entries.getChildAt(i)).getText().toString())) {
				// The entry must be visible, so a menu that failed to open fails here rather than
				// clicking a hidden view.
				assertTrue(entries.getChildAt(i).isShown());
				entries.getChildAt(i).performClick();
				// The page change and the menu closing are posted to the main looper; idling it
				// lets the caller see their result at once.
				shadowOf(android.os.Looper.getMainLooper()).idle();
				return;
			}
		}
		// Fails with the entry's name, so a renamed or removed entry is reported as such.
		throw new AssertionError("no menu entry " + entry);
	}

	private static String title(HomeActivity home) {
		return ((TextView) home.findViewById(R.id.text_title)).getText().toString();
	}

	@Test
	public void eachMenuEntryOpensItsPage() {
		HomeActivity home = home();
		assertTrue(home.getCurrentFragment() instanceof NewsIndexFragment);
		// "新闻资讯" comes last so the loop ends back on the page it started from.
		Object[][] entries = { { "视听直播", LiveIndexFragment.class }, { "视频点播", VideoIndexFragment.class },
				{ "爱上影视", AsysIndexFragment.class }, { "电视互动", TvMsgIndexFragment.class },
				{ "互动社区", UgcTopicFragment.class }, { "我的爆料", UgcMyFragment.class }, { "搜索", SearchFragment.class },
				{ "设置", MoreFragment.class }, { "新闻资讯", NewsIndexFragment.class } };
		for (Object[] e : entries) {
			menu(home, (String) e[0]);
			assertEquals((String) e[0], e[1], home.getCurrentFragment().getClass());
			assertFalse("the menu closes", home.findViewById(R.id.nav_news).isShown());
		}
		// the entries that leave the shell: the user centre, the social section (login first), the VOD index
		menu(home, "用户中心");
		assertTrue(started(home, UserActivity.class));
		menu(home, "交友活动");
		assertTrue(started(home, LoginActivity.class));
		menu(home, "点播首页");
		assertTrue(started(home, IndexActivity.class));
		// "点播首页" also ends the shell, not only starting the index.
		assertTrue(home.isFinishing());
	}

	/** Whether the activity was among those started since the last look (pages may start others, e.g. a login). */
	static boolean started(Activity from, Class<? extends Activity> type) {
		boolean found = false;
		// getNextStartedActivity takes each intent off the queue, so the loop drains all of them
		// and a second call sees only starts made after the first.
		for (Intent i = shadowOf(from).getNextStartedActivity(); i != null; i = shadowOf(from).getNextStartedActivity()) {
			// |= rather than returning early keeps the draining going after a match.
			found |= i.getComponent() != null && type.getName().equals(i.getComponent().getClassName());
		}
		return found;
	}

	@Test
	public void backGoesDownThePageStackAndTheTopBarFollows() {
		HomeActivity home = home();
		menu(home, "设置");
		assertEquals("设置", title(home));
		assertTrue(AppRunner.click(home, "关于我们"));
		assertTrue(home.getCurrentFragment() instanceof CopyrightFragment);
		assertEquals("关于我们", title(home));
		assertTrue(AppRunner.screen(home).contains("V 3.3.5"));
		// the about page's top icon is the hotline
		home.findViewById(R.id.icon_item).performClick();
		assertTrue(AppRunner.dialog().toString(), AppRunner.dialog().toString().contains("确定要拨打客服电话吗?"));
		assertTrue(AppRunner.clickDialog("取消"));

		home.onBackPressed();
		assertTrue(home.getCurrentFragment() instanceof MoreFragment);
		assertEquals("设置", title(home));
		// the settings page's top icon is the user centre
		home.findViewById(R.id.icon_item).performClick();
		// The user centre is a separate activity, so the shell stays on settings and back
		// continues down its own stack.
		assertTrue(started(home, UserActivity.class));
		home.onBackPressed();
		assertTrue(home.getCurrentFragment() instanceof NewsIndexFragment);
		// Back from the bottom page of the stack finishes the activity, but only then.
		assertFalse(home.isFinishing());
		home.onBackPressed();
		assertTrue(home.isFinishing());
	}

	@Test
	public void theTopButtonReachesThePageOrAsksForALogin() {
		HomeActivity home = home();
		// the movie library's "全部" (btn_item) goes to the page on top
		menu(home, "爱上影视");
		assertEquals("全部", ((TextView) home.findViewById(R.id.btn_item)).getText().toString());
		// it shows once the library's data is there (880101)
		assertTrue(AppRunner.waitUntil(() -> home.findViewById(R.id.btn_item).isShown(), 20000));
		assertTrue(AppRunner.click(home, "全部"));
		assertTrue(String.valueOf(home.getCurrentFragment()), home.getCurrentFragment() instanceof AsysAllFragment);
		// the uploads' "上传" needs a user
		menu(home, "互动社区");
		assertEquals("上传", ((TextView) home.findViewById(R.id.btn_item)).getText().toString());
		assertTrue(AppRunner.click(home, "上传"));
		// Without a logged-in user, the upload button starts the login page instead of an upload
		// page.
		assertTrue(started(home, LoginActivity.class));
	}

	@Test
	public void aPageOpenedAgainIsTheOneOnTheStack() {
		HomeActivity home = home();
		menu(home, "设置");
		MoreFragment settings = (MoreFragment) home.getCurrentFragment();
		assertTrue(AppRunner.click(home, "关于我们"));
		menu(home, "设置");
		// Identity, not type: opening a page that is on the stack brings back that instance and
		// drops the pages above it.
		assertTrue("the page above it is dropped", home.getCurrentFragment() == settings);
		home.onBackPressed();
		// Back from the reused settings page goes to the news index, so the about page was really
		// removed from the stack.
		assertTrue(home.getCurrentFragment() instanceof NewsIndexFragment);
	}
}
