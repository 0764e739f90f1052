/*
 * Robolectric tests that open the movie home from the app's start and change its tabs, filters and
 * search box. After each change they wait with AppRunner.follow for the visible grid to change.
 * They then compare the grid's titles, read through titles and shownGrid, with the expected order
 * or members. opened ends a test's path by tapping a title and reading the Movie handed to
 * whichever player starts. Each test reaches the home through VideoSteps.open, and the later-visit
 * test opens and finishes it once before that.
 */
package cn.dalterex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import cn.dalterex.activity.MPlayerActivity;
import cn.dalterex.activity.MVtmPlayerActivity;
import cn.dalterex.bean.Movie;
import cn.dalterex.widget.list.XGridView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The movie library: the recommend tab and its search box (880101), the four classified grids and the full library (880102). */
@RunWith(RobolectricTestRunner.class)
public class MovieTest {

	/** The titles of the rows of the movie grid on the screen, in order (a row reads "score | title | subtitle"). */
	static List<String> titles(Activity a) {
		// Only the last root that VideoSteps.reachable returns is searched for a grid; when none
		// is shown the loop runs over an empty list and the result is empty.
		List<String> titles = new ArrayList<String>();
		List<View> roots = VideoSteps.reachable(a);
		XGridView grid = shownGrid(roots.get(roots.size() - 1));
		for (String line : grid == null ? new ArrayList<String>() : AppRunner.screen(grid)) {
			// Example: "row 2: 8.5 | 彩云之南 | 彩云之南" splits into three cells whose last two match, so
			// 彩云之南 is kept; a header line such as "更早" has one cell and is skipped.
			String[] cells = line.split(" \\| ");
			if (line.startsWith("row ") && cells.length == 3 && cells[1].equals(cells[2])) {
				titles.add(cells[1]);
			}
		}
		return titles;
	}

	/**
	 * Depth-first search that returns the first XGridView which is shown and has a non-empty
	 * visible rectangle on screen, so a grid of a hidden tab is passed over.
	 */
	private static XGridView shownGrid(View v) {
		if (v instanceof XGridView && v.isShown() && v.getGlobalVisibleRect(new Rect())) {
			return (XGridView) v;
		}
		// The instanceof check in the loop condition ends the loop at once for a plain View, which
		// then falls through to null.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			XGridView grid = shownGrid(((ViewGroup) v).getChildAt(i));
			if (grid != null) {
				return grid;
			}
		}
		return null;
	}

	@Test
	public void theRecommendTabShowsHotTitlesAndItsSearchBoxSearchesTheLibrary() {
		Activity home = VideoSteps.open("影视", "彩云之南");
		String shown = AppRunner.screen(home).toString();
		assertTrue(shown, shown.contains("热门电影, 彩云之南, 热门电视剧, 玉龙雪山下, 热门动漫, 小象嘟嘟, 热门综艺, 云南好声音"));

		EditText box = (EditText) home.findViewById(R.id.inbox);
		box.setText("茶");
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// home takes the activity follow returns, so the later checks read the screen that met the
		// condition.
		home = AppRunner.follow(home, a -> titles(a).contains("茶马古道"), 10000);
		assertEquals("[茶马古道]", titles(home).toString());
		// The results page is looked up through VideoSteps.onPage so the check reads the box shown
		// with the results, which must still hold the key.
		assertEquals("茶", ((EditText) VideoSteps.onPage(home, R.id.inbox)).getText().toString());
		// a result of a short search opens that title
		assertEquals("茶马古道", opened(home, "茶马古道").getName());
	}

	/** Taps a title and returns the movie of the player it opens. */
	static Movie opened(Activity home, String title) {
		assertTrue(VideoSteps.tap(home, title));
		Activity player = AppRunner.follow(home, a -> a instanceof MPlayerActivity || a instanceof MVtmPlayerActivity, 10000);
		assertTrue(String.valueOf(player), player instanceof MPlayerActivity || player instanceof MVtmPlayerActivity);
		// The player is finished so it does not stay over the home for the test's later taps; its
		// intent stays readable afterwards.
		player.finish();
		return (Movie) player.getIntent().getSerializableExtra("movie");
	}

	@Test
	public void aClassifiedTabFiltersByAreaAndYearAndLoadsMore() {
		Activity home = VideoSteps.open("影视", "彩云之南");
		assertTrue(VideoSteps.tap(home, "电影"));
		// the first page (6 of 8 films, newest first), then the next one
		assertEquals("[星际边界, 彩云之南, 香江往事, 茶马古道, 雨林深处, 东京夜行]", titles(home).subList(0, 6).toString());
		assertTrue(VideoSteps.tap(home, "查看更多"));
		home = AppRunner.follow(home, a -> titles(a).contains("欢喜冤家"), 10000);
		assertTrue(titles(home).toString(), titles(home).containsAll(List.of("滇西战事", "欢喜冤家")));

		assertTrue(VideoSteps.tap(home, "港台"));
		// Waiting until a title outside the area disappears keeps the check from reading the grid
		// before the filter's reload.
		home = AppRunner.follow(home, a -> !titles(a).contains("星际边界"), 10000);
		assertTrue(titles(home).toString(), titles(home).contains("香江往事") && !titles(home).contains("彩云之南"));

		assertTrue(VideoSteps.tap(home, "内地"));
		assertTrue(VideoSteps.tap(home, "更早"));
		// Both conditions must hold together, so the wait ends only once the area and year filters
		// have both taken effect.
		home = AppRunner.follow(home, a -> titles(a).contains("滇西战事") && !titles(a).contains("茶马古道"), 10000);
		assertTrue(titles(home).toString(), titles(home).containsAll(List.of("滇西战事", "欢喜冤家")));
		assertFalse(titles(home).toString(), titles(home).contains("彩云之南"));
	}

	@Test
	public void theLibraryFiltersByKindAndGenreAndSearches() {
		Activity home = VideoSteps.open("影视", "彩云之南");
		assertTrue(VideoSteps.tap(home, "片库"));
		home = AppRunner.follow(home, a -> titles(a).contains("星际边界") && AppRunner.screen(a).contains("纪录片"), 10000);
		assertEquals("[云南好声音, 小象嘟嘟, 玉龙雪山下, 星际边界, 彩云之南, 周末访谈]", titles(home).subList(0, 6).toString());

		assertTrue(VideoSteps.tap(home, "电视剧"));
		// Waiting on the exact row count keeps the assertion from reading a grid that is half
		// reloaded.
		home = AppRunner.follow(home, a -> titles(a).size() == 3, 10000);
		assertEquals("[玉龙雪山下, 普洱往事, 边城密令]", titles(home).toString());
		assertTrue(VideoSteps.tap(home, "谍战"));
		home = AppRunner.follow(home, a -> titles(a).size() == 1, 10000);
		assertEquals("[边城密令]", titles(home).toString());

		EditText box = (EditText) VideoSteps.onPage(home, R.id.inbox);
		box.setText("没有这部片");
		assertTrue(VideoSteps.tap(home, "搜索"));
		home = AppRunner.follow(home, a -> AppRunner.screen(a).toString().contains("未找到相关影视信息"), 10000);
		assertTrue(AppRunner.screen(home).toString(), AppRunner.screen(home).toString().contains("未找到相关影视信息"));
	}

	/** On a later visit the tabs show the cached titles, then the fresh ones: the grid keeps one filter header and a tap opens that title. */
	@Test
	public void aClassifiedTabOpensTheTappedTitleOnALaterVisitToo() {
		VideoSteps.open("影视", "彩云之南").finish();
		Activity home = VideoSteps.open("影视", "彩云之南");
		// The predicate is never true, so this only lets 2000 ms of work run, giving the cached
		// titles time to be replaced by fresh ones.
		AppRunner.follow(home, a -> false, 2000);
		assertTrue(VideoSteps.tap(home, "电影"));
		List<View> roots = VideoSteps.reachable(home);
		// Exactly one row holding the year option means the grid was not given a second filter
		// header on this visit.
		assertEquals(1, AppRunner.screen(shownGrid(roots.get(roots.size() - 1))).stream().filter(row -> row.contains("更早")).count());
		Movie movie = opened(home, "彩云之南");
		assertEquals(5001L, movie.getId().longValue());
		assertEquals("彩云之南", movie.getName());
	}
}
