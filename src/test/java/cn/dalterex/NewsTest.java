/*
 * Drives the app's news screens under Robolectric against the test server, whose store tables
 * (news, comments, users, newsImgs, ads) the tests edit and restore in finally blocks. Most tests
 * start HomeActivity on the news index through newsIndex or open, then wait with the page
 * predicate until the expected fragment is on top. They read that fragment's views through view,
 * and read the web view's HTML through webData. The pull and touch helpers send raw touch events
 * and then idle the main looper, so handlers posted by those touches have run before the next
 * assertion. The @Before hook clears the app's toast throttle, so toast assertions don't depend on
 * the test before.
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
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dalterex.activity.CommentAddActivity;
import cn.dalterex.activity.HomeActivity;
import cn.dalterex.activity.ImageActivity;
import cn.dalterex.activity.IndexActivity;
import cn.dalterex.activity.LoginActivity;
import cn.dalterex.bean.UserInfo;
import cn.dalterex.dao.CollectDao;
import cn.dalterex.fragment.news.CommentsFragment;
import cn.dalterex.fragment.news.NewsHtmlFragment;
import cn.dalterex.fragment.news.NewsHtmlVideoFragment;
import cn.dalterex.fragment.news.NewsImageShowFragment;
import cn.dalterex.fragment.news.NewsIndexFragment;
import cn.dalterex.fragment.news.NewsShowFragment;
import cn.dalterex.fragment.news.NewsTopicFragment;
import cn.dalterex.fragment.news.NewsVideoShowFragment;
import cn.dalterex.utils.AppNavigator;
import cn.dalterex.utils.IntentRouter;
import cn.dalterex.utils.PrefUtils;
import cn.dalterex.widget.list.XXListView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.function.Predicate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/** News: the index and its channels, the pages of each kind of news, comments, collect and share, focus images, headlines and ads. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {

	/** The app drops a toast that comes within 1.5 s of the one before (a static of the process): start clean. */
	@Before
	public void toastsStartClean() throws ReflectiveOperationException {
		// lastTime is static, so the reflective field is read and written with a null instance.
		java.lang.reflect.Field last = cn.dalterex.utils.DialogUtils.class.getDeclaredField("lastTime");
		last.setAccessible(true);
		// Zero puts the last toast far in the past, so the first toast of a test is never dropped
		// as coming too soon after one from an earlier test.
		last.setLong(null, 0);
	}

	/** HomeActivity on the news index, started as IndexActivity's "新闻" starts it. */
	private static Activity newsIndex() {
		// The wait ends only when the first seeded headline is on screen, which means the channel
		// list has arrived, not just that the activity started.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("to_activity", 90001);
		return AppRunner.follow(AppRunner.launch(HomeActivity.class, intent), shows("全省春耕生产有序推进"), 15000);
	}

	private static Predicate<Activity> shows(String text) {
		// The match runs on the screen text's string form, so the text may be part of a longer
		// row; the index test instead calls contains on the list, which needs a whole element.
		return a -> AppRunner.screen(a).toString().contains(text);
	}

	private static Predicate<Activity> page(Class<?> type, String text) {
		// All three checks are needed: text alone could also be found on the index or a page
		// underneath, so the wait could end before the expected kind of page is on top.
		return a -> a instanceof HomeActivity && type.isInstance(((HomeActivity) a).getCurrentFragment())
				&& AppRunner.screen(a).toString().contains(text);
	}

	/** Opens a news row of the index (tapped as a user taps it) and waits for its page to show the text. */
	private static Activity open(String row, Class<?> type, String text) {
		Activity home = newsIndex();
		assertTrue(row, AppRunner.tap(home, row));
		// follow may return a different activity than it was given, so home is reassigned.
		home = AppRunner.follow(home, page(type, text), 10000);
		// The predicate is tested again on the returned activity, so a page that never showed
		// fails here with the screen text as the message.
		assertTrue(AppRunner.screen(home).toString(), page(type, text).test(home));
		return home;
	}

	/** A view of the page on top of the home screen (the pages below it use the same ids). */
	private static View view(Activity home, int id) {
		// Ids are looked up inside the current fragment's own view rather than the window, since
		// pages stacked below use the same ids.
		return ((HomeActivity) home).getCurrentFragment().getView().findViewById(id);
	}

	/** What the page's web view was given, once the article's reply arrives (the page's source line shows before). */
	private static String webData(Activity a) {
		// loaded stays null until a visible web view exists and has been given data, so the wait
		// covers both the page opening and the article reply.
		assertTrue(AppRunner.waitUntil(() -> loaded(a) != null, 10000));
		return loaded(a).data;
	}

	private static ShadowWebView.LoadDataWithBaseURL loaded(Activity a) {
		// The whole window is searched and the first visible WebView wins, so a hidden web view of
		// another page is skipped.
		WebView web = (WebView) find(a.getWindow().getDecorView(), WebView.class);
		return web == null ? null : shadowOf(web).getLastLoadDataWithBaseURL();
	}

	private static View find(View v, Class<?> type) {
		// Only the view's own visibility is checked here; a view of the wrong type, or an
		// invisible one, still has its children searched below.
		if (type.isInstance(v) && v.getVisibility() == View.VISIBLE) {
			return v;
		}
		if (v instanceof ViewGroup) {
			// Depth-first and in child order, so the first match in layout order is returned.
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = find(((ViewGroup) v).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static JsonObject logIn() {
		// The server needs a users row with the token, so comment requests are accepted; the
		// caller removes it again.
		JsonObject user = new JsonObject();
		user.addProperty("uid", 7001);
		user.addProperty("name", "评论用户");
		user.addProperty("ltoken", "tok-7001");
		AppRunner.server().store.insert("users", user);
		UserInfo info = new UserInfo();
		info.setUid(7001L);
		info.setName("评论用户");
		((YunNanTV) RuntimeEnvironment.getApplication()).setCurrentUser(info);
		PrefUtils.saveValue(RuntimeEnvironment.getApplication(), "ltoken", "tok-7001");
		return user;
	}

	private static void removeComments(long target) {
		// has() is checked before get(), because Gson returns null for a missing member and
		// getAsLong on it would throw on rows without target or uid.
		for (JsonObject c : AppRunner.server().store.rows("comments", c -> c.has("target") && c.get("target").getAsLong() == target && c.has("uid")
				&& c.get("uid").getAsLong() == 7001)) {
			AppRunner.server().store.remove("comments", c);
		}
	}

	/** Waits for the app's message dialog showing this text, then closes it with "知道了". */
	private static void closeDialog(String text) {
		// The waitUntil result is asserted with the dialog's text as the message, so a dialog that
		// never shows fails here and not at the click.
		assertTrue(AppRunner.dialog().toString(), AppRunner.waitUntil(() -> AppRunner.dialog().contains(text), 10000));
		assertTrue(AppRunner.clickDialog("知道了"));
	}

	@Test
	public void theIndexShowsTheChannelTabsAndEachChannelsList() {
		JsonObject recent = new JsonObject();
		recent.addProperty("channel", 1);
		recent.addProperty("type", 1);
		recent.addProperty("title", "三个半小时前的时政新闻");
		// 210 minutes before now is three and a half hours, and the row is expected to read
		// "3小时前", so the shown age drops the part hour.
		recent.addProperty("createTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm")
				.format(new java.util.Date(System.currentTimeMillis() - 210 * 60000L)));
		AppRunner.server().store.insert("news", recent);
		try {
			Activity home = newsIndex();
			List<String> screen = AppRunner.screen(home);
			for (String tab : new String[] { "头条", "时政", "视频", "图片", "社会", "娱乐" }) {
				// screen.contains(tab) needs an element equal to the tab name, not just a
				// substring.
				assertTrue(tab, screen.contains(tab));
			}
			assertTrue(AppRunner.click(home, "时政"));
			// 时政 is the second tab, so clicking it moves the pager to item 1.
			assertEquals(1, ((ViewPager) view(home, R.id.viewPager)).getCurrentItem());
			String politics = AppRunner.screen(home).toString();
			assertTrue(politics, politics.contains("省政府召开常务会议") && politics.contains("视频新闻：全省经济形势分析会"));
			// each row tells how long ago it was created
			assertTrue(politics, politics.contains("三个半小时前的时政新闻 | 3小时前"));
		} finally {
			AppRunner.server().store.remove("news", recent);
		}
	}

	@Test
	public void aChannelLoadsMoreAndRefreshesAtMostEvery15Seconds() {
		Activity home = newsIndex();
		// The brief is not on the first page of the channel; "查看更多" must fetch the next page for
		// it to appear, together with another brief.
		assertFalse(AppRunner.screen(home).toString().contains("简讯：怒江大峡谷迎来观鸟季"));
		assertTrue(AppRunner.tap(home, "查看更多"));
		home = AppRunner.follow(home, shows("简讯：怒江大峡谷迎来观鸟季"), 10000);
		assertTrue(AppRunner.screen(home).toString().contains("简讯：玉溪举办花卉展"));

		JsonObject fresh = new JsonObject();
		fresh.addProperty("id", 190);
		fresh.addProperty("channel", 0);
		fresh.addProperty("type", 1);
		fresh.addProperty("title", "快讯：昆明今日降温");
		fresh.addProperty("createTime", "2026-12-13 13:00");
		// The new row reaches the list only through a refresh, so its showing proves the pull
		// reloaded the channel.
		AppRunner.server().store.insert("news", fresh);
		try {
			// The first visible list inside the pager is the channel now shown.
			XXListView list = (XXListView) find(view(home, R.id.viewPager), XXListView.class);
			pull(list);
			home = AppRunner.follow(home, shows("快讯：昆明今日降温"), 10000);
			assertTrue(AppRunner.screen(home).toString().contains("快讯：昆明今日降温"));
			pull(list);
			// The second pull comes right after the first, well within 15 s, so it is refused with
			// a toast instead of reloading.
			assertEquals("请勿在15秒内重复刷新", AppRunner.toast());
		} finally {
			AppRunner.server().store.remove("news", fresh);
		}
	}

	private static void pull(View list) {
		// All event times are offsets from one uptime base, so the gesture reads as one continuous
		// drag.
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		// Twelve moves, at y = 60, 110, … 610, each 50 px apart; together with the down at y = 10
		// they make a 600 px downward drag.
		for (int y = 60; y <= 610; y += 50) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 100, 610, 0));
		// Idling runs what the gesture posted to the main looper, such as the refresh request,
		// before the caller checks the screen.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void anArticleShowsItsBodyAndPicturesAndAPictureOpensTheViewer() {
		Activity home = open("全省春耕生产有序推进", NewsShowFragment.class, "各地抓住有利时节，组织农户开展春耕生产。");
		assertTrue(AppRunner.screen(home).toString().contains("农户在田间插秧"));
		ViewGroup pictures = (ViewGroup) view(home, R.id.image_container_view);
		assertTrue(pictures.getChildAt(0) instanceof ImageView);
		pictures.getChildAt(0).performClick();
		Intent viewer = shadowOf(home).getNextStartedActivity();
		assertEquals(ImageActivity.class.getName(), viewer.getComponent().getClassName());
		// The viewer gets the picture's path as stored, without the server base that the video
		// player's url gets below.
		assertEquals("img/news101-1.png", viewer.getStringExtra("img"));
	}

	@Test
	public void anHtmlArticleLoadsItsBodyIntoTheWebView() {
		Activity home = open("昆明地铁新线开通运营", NewsHtmlFragment.class, "云南台");
		// The first call waits for the data; the second returns at once because the web view
		// already holds it.
		assertTrue(webData(home), webData(home).contains("<p>昆明地铁新线今日开通运营。</p>"));
	}

	@Test
	public void anHtmlArticleWithVideoLoadsItsBodyAndPlayer() {
		Activity home = open("视频新闻：全省经济形势分析会", NewsHtmlVideoFragment.class, "云南台");
		assertTrue(webData(home), webData(home).contains("<video src=\"img/video112.mp4\""));
		// Besides the body, the page wraps the video with style that hides the player's fullscreen
		// control.
		assertTrue(webData(home).contains(".mejs-controls-fullscreen{display:none;}"));
	}

	@Test
	public void videoNewsShowsItsTextAndTheCoverOpensThePlayer() {
		Activity home = open("视频：滇池冬日红嘴鸥", NewsVideoShowFragment.class, "又到一年红嘴鸥飞抵滇池的季节。");
		view(home, R.id.news_show_cover).performClick();
		Intent player = shadowOf(home).getNextStartedActivity();
		assertEquals(IntentRouter.getPlayerClass().getName(), player.getComponent().getClassName());
		// The player's url is the server base, then "ynapp/", then the stored video path.
		assertEquals(AppRunner.server().base() + "ynapp/img/video103.mp4", player.getStringExtra("url"));
		assertEquals("视频：滇池冬日红嘴鸥", player.getStringExtra("videoName"));

		// a news column's video (type 11) comes by 60010403 and names its id and title in its address
		home = open("栏目：今日云南", NewsVideoShowFragment.class, "今日云南栏目视频。");
		view(home, R.id.news_show_related_cover).performClick();
		player = shadowOf(home).getNextStartedActivity();
		assertEquals(113L, player.getLongExtra("id", -1));
		assertEquals("今日云南", player.getStringExtra("videoName"));
		assertEquals(AppRunner.server().base() + "ynapp/img/video113.mp4", player.getStringExtra("url"));
	}

	@Test
	public void pictureNewsPagesItsPicturesWithCaptionsAndATapOpensTheViewer() {
		Activity home = open("组图：元阳梯田云海", NewsImageShowFragment.class, "云海漫过梯田");
		ViewPager pager = (ViewPager) view(home, R.id.viewPager);
		// One pager page for each of the news item's three pictures.
		assertEquals(3, pager.getAdapter().getCount());
		pager.setCurrentItem(1, false);
		// setCurrentItem without smooth scroll, then idle, so the page-change handling has updated
		// the caption before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("日出时的多依树梯田", ((TextView) view(home, R.id.news_remark)).getText().toString());
		currentPage(pager).performClick();
		Intent viewer = shadowOf(home).getNextStartedActivity();
		assertEquals(ImageActivity.class.getName(), viewer.getComponent().getClassName());
		assertEquals("img/news104b.png", viewer.getStringExtra("img"));
		assertNotNull(AppRunner.launch(ImageActivity.class, viewer).findViewById(R.id.drag_image));
	}

	@Test
	public void aPictureWithoutCaptionShowsNoCaptionNotTheOneBefore() {
		JsonObject news = new JsonObject();
		news.addProperty("channel", 0);
		news.addProperty("type", 9);
		news.addProperty("title", "组图：首张无说明");
		news.addProperty("source", "云南台");
		news.addProperty("createTime", "2026-12-13 12:30");
		news.addProperty("icons", "img/news191a.png;img/news191b.png");
		AppRunner.server().store.insert("news", news);
		JsonObject first = new JsonObject();
		// news has no id of its own; the id read after insert links both picture rows to the new
		// item.
		first.add("news", news.get("id"));
		first.addProperty("img", "img/news191a.png");
		// The second row copies the first, then gets its own picture and the only caption.
		JsonObject second = first.deepCopy();
		second.addProperty("img", "img/news191b.png");
		second.addProperty("remark", "第二张");
		AppRunner.server().store.insert("newsImgs", first);
		AppRunner.server().store.insert("newsImgs", second);
		try {
			Activity home = open("组图：首张无说明", NewsImageShowFragment.class, "组图：首张无说明");
			ViewPager pager = (ViewPager) view(home, R.id.viewPager);
			// The adapter is set only once the picture list has arrived, so the wait comes before
			// counting pages.
			assertTrue(AppRunner.waitUntil(() -> pager.getAdapter() != null, 10000));
			assertEquals(2, pager.getAdapter().getCount());
			TextView remark = (TextView) view(home, R.id.news_remark);
			assertEquals("", remark.getText().toString());
			pager.setCurrentItem(1, false);
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals("第二张", remark.getText().toString());
			pager.setCurrentItem(0, false);
			shadowOf(Looper.getMainLooper()).idle();
			// Going back to the first picture must clear the caption, not keep "第二张" from the page
			// before.
			assertEquals("", remark.getText().toString());
		} finally {
			AppRunner.server().store.remove("newsImgs", first);
			AppRunner.server().store.remove("newsImgs", second);
			AppRunner.server().store.remove("news", news);
		}
	}

	@Test
	public void aTopicListsItsNewsAndOpensThem() {
		Activity home = open("专题：两会特别报道", NewsTopicFragment.class, "两会代表热议乡村振兴");
		String screen = AppRunner.screen(home).toString();
		assertTrue(screen, screen.contains("聚焦全省两会，关注民生热点。") && screen.contains("视频：两会开幕现场"));
		assertTrue(AppRunner.tap(home, "两会代表热议乡村振兴"));
		home = AppRunner.follow(home, page(NewsShowFragment.class, "两会代表围绕乡村振兴建言献策。"), 10000);
		assertTrue(AppRunner.screen(home).toString(), page(NewsShowFragment.class, "两会代表围绕乡村振兴建言献策。").test(home));
	}

	@Test
	public void theCommentsOfAnArticleAreListedAndALoggedInUserPostsOne() {
		JsonObject user = logIn();
		try {
			Activity home = open("全省春耕生产有序推进", NewsShowFragment.class, "各地抓住有利时节");
			view(home, R.id.bottom_button_pic_comment_num).performClick();
			home = AppRunner.follow(home, page(CommentsFragment.class, "春耕忙，好兆头！"), 10000);
			assertTrue(AppRunner.screen(home).toString(), page(CommentsFragment.class, "春耕忙，好兆头！").test(home));

			EditText say = (EditText) view(home, R.id.say);
			say.setText("好");
			view(home, R.id.btn_submit_comment).performClick();
			// "好" is one character, below the 5-to-120 range, so it is refused with a toast before
			// anything is posted.
			assertEquals("评论内容长度为5-120个字", AppRunner.toast());

			// Eleven characters, inside the range, so this one is posted.
			say.setText("春耕备耕正当时，点赞！");
			view(home, R.id.btn_submit_comment).performClick();
			closeDialog("评论成功");
			assertTrue(AppRunner.screen(home).toString(), AppRunner.screen(home).toString().contains("春耕备耕正当时，点赞！"));
			// Exactly one server row must match, so a comment posted twice would fail here.
			assertEquals(1, AppRunner.server().store.rows("comments", c -> c.has("target") && c.get("target").getAsLong() == 101
					&& c.get("content").getAsString().equals("春耕备耕正当时，点赞！")).size());
		} finally {
			// Removes only rows posted by uid 7001 on article 101, leaving the seeded comments.
			removeComments(101);
			AppRunner.server().store.remove("users", user);
		}
	}

	@Test
	public void writingACommentNeedsALoginThenPostsItFromCommentAdd() {
		Activity home = open("全省春耕生产有序推进", NewsShowFragment.class, "各地抓住有利时节");
		view(home, R.id.bottom_button_pic_comment).performClick();
		// With no current user, the comment button starts LoginActivity instead of the comment
		// page.
		assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

		JsonObject user = logIn();
		AppRunner.server().store.remove("users", user); // a login the server no longer knows
		try {
			// Now the app thinks it is logged in, so the button opens CommentAddActivity.
			view(home, R.id.bottom_button_pic_comment).performClick();
			Activity add = AppRunner.follow(home, a -> a instanceof CommentAddActivity, 5000);
			assertTrue(add instanceof CommentAddActivity);
			((EditText) add.findViewById(R.id.say)).setText("梯田春耕，画面真美。");
			add.findViewById(R.id.btn_submit_comment).performClick();
			AppRunner.waitUntil(() -> shadowOf(add).peekNextStartedActivity() != null, 10000);
			// The server does not know the token, so submitting sends the user back to login
			// instead of posting.
			assertEquals(LoginActivity.class.getName(), shadowOf(add).getNextStartedActivity().getComponent().getClassName());

			AppRunner.server().store.insert("users", user);
			// With the users row back, the same text is submitted again and accepted.
			add.findViewById(R.id.btn_submit_comment).performClick();
			closeDialog("评论成功");
			AppRunner.follow(add, a -> a.isFinishing(), 5000);
			assertTrue(add.isFinishing());
			JsonObject posted = AppRunner.server().store.rows("comments", c -> c.has("content") && c.get("content").getAsString().equals("梯田春耕，画面真美。")).get(0);
			assertEquals(101, posted.get("target").getAsLong());
			// The new comment is stored against article 101 with type 0.
			assertEquals(0, posted.get("type").getAsInt());
		} finally {
			removeComments(101);
			AppRunner.server().store.remove("users", user);
		}
	}

	@Test
	public void anArticleIsCollectedOnceAndShared() {
		Activity home = open("全省春耕生产有序推进", NewsShowFragment.class, "各地抓住有利时节");
		view(home, R.id.bottom_button_collect).performClick();
		assertEquals("新闻收藏成功！", AppRunner.toast());
		assertEquals("全省春耕生产有序推进", CollectDao.getCollectPage(1).getResult().get(0).getName());
		// A second collect must not add a duplicate, so the total stays at 1.
		view(home, R.id.bottom_button_collect).performClick();
		assertEquals(1, CollectDao.getCollectPage(1).getTotalCount());
		// lastShown is static, so it is cleared first; otherwise a share left from an earlier test
		// could satisfy the asserts.
		OnekeyShare.lastShown = null;
		view(home, R.id.bottom_button_share).performClick();
		assertEquals("全省春耕生产有序推进", OnekeyShare.lastShown.getTitle());
		// The share link is built from the server base, the type, the article id and the app's
		// version code.
		assertEquals(AppRunner.server().base() + "ynapp/share?type=0&id=101&ver=" + AppNavigator.getVersionCode(),
				OnekeyShare.lastShown.getUrl());
	}

	@Test
	public void aFocusImageOpensItsNews() {
		Activity home = newsIndex();
		view(home, R.id.news_topgallarey).performClick();
		home = AppRunner.follow(home, page(NewsHtmlFragment.class, "昆明地铁新线开通运营"), 10000);
		// The focus image leads to an HTML article, so its body is checked in the web view data.
		assertTrue(webData(home), webData(home).contains("昆明地铁新线今日开通运营"));
	}

	@Test
	public void aHeadlineOfTheIndexOpensItsNews() {
		Activity index = AppRunner.follow(AppRunner.launch(IndexActivity.class, null), shows("今日头条"), 15000);
		assertTrue(AppRunner.screen(index).toString(), AppRunner.screen(index).toString().contains("今日头条"));
		// The headline widget reads touches, so a real down and up at its place is sent instead of
		// a click.
		assertTrue(touch(index, "全省春耕生产有序推进"));
		Activity home = AppRunner.follow(index, page(NewsShowFragment.class, "各地抓住有利时节，组织农户开展春耕生产。"), 10000);
		assertTrue(AppRunner.screen(home).toString(), page(NewsShowFragment.class, "各地抓住有利时节，组织农户开展春耕生产。").test(home));
	}

	@Test
	public void theAdPageOfPictureNewsOpensTheAdsTarget() {
		JsonObject ad = new JsonObject();
		ad.addProperty("id", 8801);
		ad.addProperty("page", 4);
		ad.addProperty("type", 0);
		ad.addProperty("icon", "img/ad8801.png");
		ad.addProperty("link", "9:::131");
		ad.addProperty("linkType", 7);
		// The ad goes into the store before the index starts, since the index loads the ads it
		// hands to the app.
		AppRunner.server().store.insert("ads", ad);
		try {
			// the index (1002) hands the ads to the app; its "新闻" opens the news index
			Activity index = AppRunner.follow(AppRunner.launch(IndexActivity.class, null), shows("今日头条"), 15000);
			assertTrue(AppRunner.click(index, "新闻"));
			Activity home = AppRunner.follow(index, shows("组图：元阳梯田云海"), 15000);
			assertTrue(AppRunner.tap(home, "组图：元阳梯田云海"));
			home = AppRunner.follow(home, page(NewsImageShowFragment.class, "云海漫过梯田"), 10000);
			ViewPager pager = (ViewPager) view(home, R.id.viewPager);
			// Four pages: the three pictures plus the ad page added at the end.
			assertEquals(4, pager.getAdapter().getCount());
			pager.setCurrentItem(3, false);
			shadowOf(Looper.getMainLooper()).idle();
			// The ad page hides the caption view entirely instead of showing an empty caption.
			assertEquals(View.GONE, view(home, R.id.news_remark).getVisibility());
			currentPage(pager).performClick();
			// Tapping the ad page follows the ad's link to another picture news item, which shows
			// this caption.
			home = AppRunner.follow(home, page(NewsImageShowFragment.class, "雨林里的望天树"), 10000);
			assertTrue(AppRunner.screen(home).toString(), page(NewsImageShowFragment.class, "雨林里的望天树").test(home));
		} finally {
			AppRunner.server().store.remove("ads", ad);
		}
	}

	@Test
	public void aNewsItemGoneFromTheServerIsToldAndThePageCloses() {
		Activity home = newsIndex();
		JsonObject gone = AppRunner.server().store.find("news", "id", 101);
		// The row is removed after the index has loaded, so the headline is still listed but the
		// article request finds nothing.
		AppRunner.server().store.remove("news", gone);
		try {
			assertTrue(AppRunner.tap(home, "全省春耕生产有序推进"));
			closeDialog("该新闻不存在或已删除");
			// The waitUntil result is not asserted; the next line checks the fragment and fails if
			// the page did not return to the index.
			AppRunner.waitUntil(() -> ((HomeActivity) home).getCurrentFragment() instanceof NewsIndexFragment, 5000);
			assertTrue(((HomeActivity) home).getCurrentFragment() instanceof NewsIndexFragment);
		} finally {
			// The removed object itself goes back into the table, keeping the row exactly as it
			// was.
			AppRunner.server().store.table("news").add(gone);
		}
	}

	/** The picture of the pager's page now shown (inside the frame the fragment manager puts around it). */
	private static View currentPage(ViewPager pager) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			View page = pager.getChildAt(i);
			// The shown page is the child whose left edge lines up with the pager's scroll
			// position.
			if (page.getLeft() == pager.getScrollX()) {
				// Pages may be a bare ImageView or a frame holding one, so the frame's first child
				// is returned.
				return page instanceof ImageView ? page : ((ViewGroup) page).getChildAt(0);
			}
		}
		// Fails with the scroll position when no child lines up, for example while a scroll is
		// still in progress.
		throw new AssertionError("no page at " + pager.getScrollX());
	}

	/** A finger's tap on the text: down and up at its place on the screen (for widgets that read touches). */
	private static boolean touch(Activity activity, String text) {
		View decor = activity.getWindow().getDecorView();
		TextView v = findText(decor, text);
		android.graphics.Rect r = new android.graphics.Rect();
		// getGlobalVisibleRect is false when no part of the view is on screen; the method then
		// reports failure instead of touching elsewhere.
		if (v == null || !v.getGlobalVisibleRect(r)) {
			return false;
		}
		long t = SystemClock.uptimeMillis();
		// The events go to the decor view at the text's centre, so they pass through the view tree
		// the way a finger's would.
		decor.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, r.exactCenterX(), r.exactCenterY(), 0));
		decor.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, r.exactCenterX(), r.exactCenterY(), 0));
		// Idling lets the tap's handlers run before the caller waits for the next screen.
		shadowOf(Looper.getMainLooper()).idle();
		return true;
	}

	private static TextView findText(View v, String text) {
		// The text must match in full, and isShown also needs every ancestor visible, which is
		// stricter than find.
		if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString())) {
			return (TextView) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				TextView found = findText(((ViewGroup) v).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
