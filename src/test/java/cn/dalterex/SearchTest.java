package cn.dalterex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;

import cn.dalterex.activity.HomeActivity;
import cn.dalterex.dao.SearchLogDao;
import cn.dalterex.fragment.SearchFragment;
import cn.dalterex.fragment.news.NewsShowFragment;
import cn.dalterex.utils.PrefUtils;

import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Search (90020): hot words (5001), history (SearchLogDao), paged results (5002), a result opens its item. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	static HomeActivity search() {
		HomeActivity home = HomeShellTest.home();
		HomeShellTest.menu(home, "搜索");
		assertTrue(home.getCurrentFragment() instanceof SearchFragment);
		return home;
	}

	/** What the page on top shows (the pages beneath it stay on screen). */
	private static String screen(HomeActivity home) {
		return AppRunner.screen(home.getCurrentFragment().getView()).toString();
	}

	private static void searchFor(HomeActivity home, String key) {
		((AutoCompleteTextView) home.findViewById(R.id.input)).setText(key);
		home.findViewById(R.id.btn_search).performClick();
	}

	/** Taps the row of the list showing this text, as a finger would. */
	static boolean tapRow(android.widget.ListView list, String text) {
		// Pending layout runs first, so the list's child views exist.
		org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
		// Only laid-out children are searched, so a row scrolled out of view is not found; callers
		// scroll it in first.
		for (int i = 0; i < list.getChildCount(); i++) {
			if (AppRunner.screen(list.getChildAt(i)).contains(text)) {
				list.getChildAt(i).performClick();
				org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
				return true;
			}
		}
		return false;
	}

	private static int rows(HomeActivity home) {
		// The adapter holds one entry that is not a result, so it is subtracted: 11 results show
		// 10 rows, then 11 after the next page.
		return ((android.widget.ListView) home.findViewById(R.id.video_list)).getAdapter().getCount() - 1;
	}

	@Test
	public void hotWordsResultsPagesHistoryAndAResultOpensItsNews() {
		HomeActivity home = search();
		// the hot words the server counts most searched come first, before the built-in ones
		assertTrue(AppRunner.waitUntil(() -> screen(home).contains("梯田"), 20000));
		String words = screen(home);
		// The order is checked by position in the screen text: 梯田 before 士兵突击 before 云南卫视.
		assertTrue(words, words.indexOf("梯田") < words.indexOf("士兵突击") && words.indexOf("士兵突击") < words.indexOf("云南卫视"));
		// the server's ads: the top ones switch above, the bottom one under the words opens its news
		assertTrue(home.findViewById(R.id.ads_switcher).isShown());
		// The view with id top_ads is the ad under the words.
		View bottomAd = home.findViewById(R.id.top_ads);
		assertTrue(bottomAd.isShown());
		bottomAd.performClick();
		android.content.Intent ad = org.robolectric.Shadows.shadowOf(home).getNextStartedActivity();
		// The ad opens with to_activity 90002 and id 101.
		assertEquals(90002, ad.getIntExtra("to_activity", -1));
		assertEquals(101L, ad.getLongExtra("id", -1));

		// a hot word searches at once; the movie found opens in the movie player
		assertTrue(AppRunner.click(home, "士兵突击"));
		assertTrue(AppRunner.waitUntil(() -> screen(home).contains("相关内容"), 20000));
		assertTrue(screen(home), screen(home).contains("共找到1条相关内容"));
		// A movie result starts the movie player with the Movie itself as the "movie" extra, not
		// an id.
		assertTrue(tapRow((android.widget.ListView) home.findViewById(R.id.video_list), "士兵突击"));
		android.content.Intent movie = org.robolectric.Shadows.shadowOf(home).getNextStartedActivity();
		assertEquals(cn.dalterex.utils.IntentRouter.getMoviePlayerClass().getName(), movie.getComponent().getClassName());
		cn.dalterex.bean.Movie played = (cn.dalterex.bean.Movie) movie.getSerializableExtra("movie");
		assertEquals(8801L, played.getId().longValue());
		assertEquals("士兵突击", played.getName());

		// a typed key: the first page, then the next one
		searchFor(home, "纪录片");
		// 11 results, but only the first page of ten rows is listed.
		assertTrue(AppRunner.waitUntil(() -> screen(home).contains("共找到11条相关内容"), 20000));
		assertEquals(10, rows(home));
		// scrolled to its end, the list offers the next page
		android.widget.ListView list = (android.widget.ListView) home.findViewById(R.id.video_list);
		// Selecting the last entry scrolls the footer into view, so its content has a laid-out
		// view to click.
		list.setSelection(list.getCount() - 1);
		org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
		list.findViewById(R.id.xlistview_footer_content).performClick();
		assertTrue(rows(home) + screen(home), AppRunner.waitUntil(() -> rows(home) == 11, 20000));
		assertTrue(screen(home), screen(home).contains("纪录片《七彩云南》第11集"));
		// a programme found opens in the player
		list.setSelection(0);
		assertTrue(tapRow(list, "纪录片《七彩云南》第1集"));
		android.content.Intent play = org.robolectric.Shadows.shadowOf(home).getNextStartedActivity();
		assertEquals(cn.dalterex.utils.IntentRouter.getPlayerClass().getName(), play.getComponent().getClassName());
		assertEquals(2301L, play.getLongExtra("id", -1));
		// the key is kept in the history the input offers, and the server counts it
		assertEquals("纪录片", SearchLogDao.queryKeywords().get(0));
		ListAdapter history = ((AutoCompleteTextView) home.findViewById(R.id.input)).getAdapter();
		assertEquals("纪录片", history.getItem(0));
		List<JsonObject> hot = AppRunner.server().store.rows("hotwords", w -> "纪录片".equals(w.get("word").getAsString()));
		// At least 1, because the server store may already hold counts from other tests.
		assertTrue(hot.get(0).get("count").getAsInt() >= 1);

		// a news result opens the news page
		JsonObject news = new JsonObject();
		news.addProperty("id", 9101);
		news.addProperty("channel", 99);
		news.addProperty("type", 1);
		news.addProperty("title", "春城花市迎新春");
		news.addProperty("digest", "花市人头攒动。");
		news.addProperty("createTime", "2026-12-13 08:00");
		// Inserted into the server store before searching, so the search can find it.
		AppRunner.server().store.insert("news", news);
		searchFor(home, "花市");
		assertTrue(AppRunner.waitUntil(() -> screen(home).contains("共找到1条相关内容"), 20000));
		assertTrue(tapRow((android.widget.ListView) home.findViewById(R.id.video_list), "春城花市迎新春"));
		// The news page opens as a new HomeActivity, not a fragment on this one; page != home
		// checks that.
		Activity page = AppRunner.follow(home,
				a -> a instanceof HomeActivity && ((HomeActivity) a).getCurrentFragment() instanceof NewsShowFragment, 20000);
		assertTrue(String.valueOf(page), page != home && page instanceof HomeActivity
				&& ((HomeActivity) page).getCurrentFragment() instanceof NewsShowFragment);
		assertEquals(9101L, page.getIntent().getLongExtra("id", -1));
	}

	@Test
	public void savedKeysEmptyKeysMissesAndBack() {
		// the keys the start (9906) keeps stand instead of the hot words
		PrefUtils.saveValue(RuntimeEnvironment.getApplication(), "search_keys", "新闻,电视剧,天气");
		HomeActivity home = search();
		String words = screen(home);
		assertTrue(words, words.contains("电视剧") && words.contains("天气"));
		assertFalse(words, words.contains("云南卫视") || words.contains("梯田"));

		// The app shows one toast in 1.5 s, so a gap is left before this toast is expected.
		FeedbackTest.toastGap();
		// A key of spaces counts as empty: the app shows a toast and logs nothing.
		searchFor(home, "   ");
		assertEquals("请输入搜索关键词", AppRunner.toast());
		assertTrue(SearchLogDao.queryKeywords().isEmpty());

		searchFor(home, "火星新闻");
		assertTrue(AppRunner.waitUntil(() -> screen(home).contains("没有找到相关内容"), 20000));
		// A miss keeps the keywords panel on screen.
		assertTrue("the keywords stay", home.findViewById(R.id.keywords_panel).isShown());

		searchFor(home, "纪录片");
		assertTrue(AppRunner.waitUntil(() -> home.findViewById(R.id.video_list).isShown(), 20000));
		// back leaves the results for the keywords, and only then the page
		home.onBackPressed();
		assertTrue(home.getCurrentFragment() instanceof SearchFragment);
		assertTrue(home.findViewById(R.id.keywords_panel).isShown());
		// Leaving the results restores the prompt shown above the keywords.
		assertEquals("亲，请输入搜索关键词", ((android.widget.TextView) home.findViewById(R.id.ad_title)).getText().toString());
		home.onBackPressed();
		assertFalse(home.getCurrentFragment() instanceof SearchFragment);
	}
}
