package cn.dalterex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.media.MediaMetadataRetriever;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import cn.dalterex.activity.HomeActivity;
import cn.dalterex.activity.MPlayerActivity;
import cn.dalterex.activity.MVtmPlayerActivity;
import cn.dalterex.activity.VipApplyActivity;
import cn.dalterex.bean.Page;
import cn.dalterex.bean.VideoInfo;
import cn.dalterex.dao.CollectDao;
import cn.dalterex.utils.AppNavigator;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

/** The movie players: details (880103), episodes, comments, collect, play!movie on leaving, resume, the free trial. */
@RunWith(RobolectricTestRunner.class)
public class MoviePlayerTest {

	/** The episodes' media last this long (ms) as the players read it, at the address the player opens. */
	static void lasts(long episode, long millis) {
		// the host is put before the path once: the server's "video" base
		String url = AppRunner.server().base() + "ynapp/vod/m" + episode + ".mp4";
		ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(url, new HashMap<String, String>()),
				MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(millis));
	}

	/** From the movie home: a tab, a title, and the screen it opens (a player showing the title's details). */
	static Activity play(String tab, String title) {
		Activity home = VideoSteps.open("影视", "彩云之南");
		assertTrue(VideoSteps.tap(home, tab));
		assertTrue(VideoSteps.tap(home, title));
		Activity next = AppRunner.follow(home, a -> !(a instanceof HomeActivity), 10000);
		if (next instanceof MPlayerActivity || next instanceof MVtmPlayerActivity) {
			AppRunner.follow(next, a -> AppRunner.screen(a).contains(title), 10000);
		}
		return next;
	}

	static boolean loading(Activity player) {
		return player.findViewById(player instanceof MPlayerActivity ? R.id.sdf_trail_ad_view : 2131296660).getVisibility() == View.VISIBLE;
	}

	static List<JsonObject> plays(long movie) {
		return AppRunner.server().store.rows("movie_plays", p -> p.get("movie").getAsLong() == movie);
	}

	/** The stream player is this phone's with the TV package (level 10), the Vitamio one with no package. */
	@Test
	public void theStreamPlayerPlaysEpisodesOneAfterAnotherAndReportsThemOnLeaving() throws InterruptedException {
		JsonObject tv = VipTest.verifiedOnThisPhone(10);
		try {
			streamPlayerEpisodes();
		} finally {
			AppRunner.server().store.remove("vip_orders", tv);
		}
	}

	private static void streamPlayerEpisodes() throws InterruptedException {
		JsonObject user = VideoSteps.loggedIn();
		lasts(90009, 600000);
		lasts(90010, 3000);
		lasts(90011, 600000);
		Activity player = play("电视剧", "玉龙雪山下");
		assertTrue(String.valueOf(player), player instanceof MPlayerActivity);
		String info = AppRunner.screen(player).toString();
		assertTrue(info, info.contains("玉龙雪山下, 主演：, 苏小、陈默, 导演：, 刘一, 地区：, 内地, 年份：, 2015, 播放：, 1.5万, 剧情简介:, 丽江青年返乡创业的故事。"));
		// on mobile data the player asks first: "don't ask again" goes on, and the next episodes follow without asking
		assertEquals("当前不是WiFi网络，继续播放将消耗手机流量，是否继续？", VideoSteps.answer(VideoSteps.NEUTRAL));
		AppRunner.follow(player, a -> !loading(a), 10000);
		assertEquals("10:00", ((TextView) player.findViewById(R.id.txt_now)).getText().toString());

		// the second episode, picked from the episodes tab, plays to its end and the third one follows
		assertTrue(VideoSteps.tap(player, "剧集"));
		assertEquals("[row 0: 第1集, row 1: 第2集, row 2: 第3集]", AppRunner.screen(player.findViewById(R.id.m_player_episodes)).toString());
		assertTrue(VideoSteps.tap(player, "第2集"));
		AppRunner.follow(player, a -> "00:03".equals(((TextView) a.findViewById(R.id.txt_now)).getText().toString()), 10000);
		assertEquals("00:03", ((TextView) player.findViewById(R.id.txt_now)).getText().toString());
		AppRunner.follow(player, a -> "10:00".equals(((TextView) a.findViewById(R.id.txt_now)).getText().toString()), 10000);
		assertEquals("10:00", ((TextView) player.findViewById(R.id.txt_now)).getText().toString());

		// a comment, and the movie among the favourites
		assertTrue(VideoSteps.tap(player, "评论"));
		assertTrue(AppRunner.screen(player).toString(), AppRunner.screen(player).contains("暂无评论"));
		EditText say = (EditText) player.findViewById(R.id.txt_comment);
		say.setText("雪山下的故事真好看");
		VideoSteps.toastsAllowed();
		say.onEditorAction(EditorInfo.IME_ACTION_SEND);
		AppRunner.follow(player, a -> "评论成功!".equals(AppRunner.toast()), 10000);
		assertEquals("", say.getText().toString());
		assertEquals(1, AppRunner.server().store.rows("comments", c -> c.get("target").getAsLong() == 5101
				&& c.get("type").getAsInt() == 4 && c.get("uid").getAsLong() == user.get("uid").getAsLong()).size());
		assertTrue(VideoSteps.tap(player, "收藏"));
		Page<VideoInfo> favourites = CollectDao.getCollectPage(1);
		assertEquals(1, favourites.getTotalCount());
		assertEquals("玉龙雪山下", favourites.getResult().get(0).getName());
		assertEquals(801, favourites.getResult().get(0).getType());

		long hits = AppRunner.server().store.find("movies", "id", 5101).get("hit").getAsLong();
		player.onBackPressed();
		assertTrue(player.isFinishing());
		assertTrue(AppRunner.threadEnds(player, "progressThread"));
		assertEquals("90009,90010,90011", plays(5101).get(plays(5101).size() - 1).get("ids").getAsString());
		assertEquals(hits + 1, AppRunner.server().store.find("movies", "id", 5101).get("hit").getAsLong());
	}

	/** The play position the player shows (what has been played of the episode). */
	static String played(Activity player) {
		int id = player instanceof MPlayerActivity ? R.id.txt_all : 2131296673;
		return ((TextView) player.findViewById(id)).getText().toString();
	}

	/** Both players (the stream player with the TV package, the Vitamio one with no package) resume the episode and time left off. */
	@Test
	public void bothPlayersResumeWhereTheUserLeftOff() {
		JsonObject tv = VipTest.verifiedOnThisPhone(10);
		try {
			resume(MPlayerActivity.class, "小象嘟嘟", 5201, 90018);
		} finally {
			AppRunner.server().store.remove("vip_orders", tv);
		}
		resume(MVtmPlayerActivity.class, "孔雀公主", 5202, 90021);
	}

	/** Plays the second episode of a cartoon for a while, leaves, comes back and takes up the offer to resume. */
	private static void resume(Class<?> playerClass, String title, long movie, long first) {
		lasts(first, 600000);
		lasts(first + 1, 600000);
		Activity player = play("动漫", title);
		assertEquals(playerClass, player.getClass());
		VideoSteps.answer(VideoSteps.NEUTRAL);
		VideoSteps.surfaceCreated(player, player instanceof MPlayerActivity ? R.id.m_player_surface : 2131296444);
		AppRunner.follow(player, a -> !loading(a), 15000);
		assertTrue(VideoSteps.tap(player, "剧集"));
		assertTrue(VideoSteps.tap(player, "第2集"));
		AppRunner.follow(player, a -> played(a).compareTo("00:03") >= 0, 20000);
		player.onBackPressed();
		assertEquals(first + "," + (first + 1), plays(movie).get(plays(movie).size() - 1).get("ids").getAsString());

		player = play("动漫", title);
		AppRunner.follow(player, a -> AppRunner.dialog().contains("是否从上一次播放时间开始播放？"), 10000);
		assertTrue(AppRunner.dialog().toString(), AppRunner.clickDialog("是"));
		VideoSteps.surfaceCreated(player, player instanceof MPlayerActivity ? R.id.m_player_surface : 2131296444);
		AppRunner.follow(player, a -> !loading(a) && played(a).compareTo("00:00") > 0, 15000);
		assertTrue(played(player), played(player).compareTo("00:03") >= 0);
		player.onBackPressed();
		assertEquals(String.valueOf(first + 1), plays(movie).get(plays(movie).size() - 1).get("ids").getAsString());
	}

	/**
	 * A paid title (fee 15) for a user without the movie package: with no free time the VIP offer comes at once;
	 * with free time (6 s) both players play it on trial (no other episode, no seeking, the VIP level untouched),
	 * then stop and offer the package.
	 */
	@Test
	public void aTrialOfAPaidTitleStopsAfterItsFreeTimeAndOffersVip() {
		JsonObject config = AppRunner.server().store.config();
		JsonObject before = config.deepCopy();
		try {
			config.addProperty("mfreeTime", 0);
			Activity vip = play("电视剧", "普洱往事");
			assertTrue(String.valueOf(vip), vip instanceof VipApplyActivity);
			assertEquals(15, vip.getIntent().getIntExtra("money", -1));

			config.addProperty("mfreeTime", 6);
			trial(MVtmPlayerActivity.class);
			JsonObject tv = VipTest.verifiedOnThisPhone(10);
			try {
				trial(MPlayerActivity.class);
			} finally {
				AppRunner.server().store.remove("vip_orders", tv);
			}
		} finally {
			config.add("mfreeTime", before.get("mfreeTime"));
		}
	}

	private static void trial(Class<?> playerClass) {
		lasts(90012, 600000);
		VideoSteps.toastsAllowed();
		Activity player = play("电视剧", "普洱往事");
		assertEquals(playerClass, player.getClass());
		assertEquals("您不是联通爱上影视包月用户，只能免费观看6秒", AppRunner.toast());
		VideoSteps.answer(VideoSteps.NEUTRAL);
		VideoSteps.surfaceCreated(player, player instanceof MPlayerActivity ? R.id.m_player_surface : 2131296444);
		AppRunner.follow(player, a -> !loading(a), 10000);
		assertFalse(AppNavigator.getApp().isHighThresholdReached());
		VideoSteps.toastsAllowed();
		assertTrue(VideoSteps.tap(player, "剧集"));
		assertTrue(VideoSteps.tap(player, "第2集"));
		assertEquals("您暂时不能使用切换剧集功能", AppRunner.toast());
		assertFalse(player.findViewById(player instanceof MPlayerActivity ? R.id.sbar : 2131296677).isEnabled());

		AppRunner.follow(player, a -> AppRunner.dialog().toString().contains("开通VIP包月"), 10000);
		assertTrue(AppRunner.dialog().toString(), AppRunner.dialog().toString().contains("您不是爱上影视包月用户,开通VIP包月，即可免流量观看所有电影、电视剧"));
		assertTrue(AppRunner.clickDialog("马上开通"));
		Activity vip = AppRunner.follow(player, a -> a instanceof VipApplyActivity, 10000);
		assertTrue(String.valueOf(vip), vip instanceof VipApplyActivity);
		assertEquals(15, vip.getIntent().getIntExtra("money", -1));
		assertTrue(player.isFinishing());
	}

	/**
	 * The Vitamio player (level 0 on this device): on Wi-Fi an episode that ends is followed by the next; an episode
	 * that cannot be played, once the error is acknowledged, hands the movie to the stream player.
	 */
	@Test
	public void theVitamioPlayerGoesOnToTheNextEpisodeAndFallsBackToTheStreamPlayer() throws InterruptedException {
		JsonObject third = AppRunner.server().store.find("mvideos", "id", 90026);
		String url = third.get("url").getAsString();
		try {
			third.addProperty("url", "http://vod.yntv.cn/gone/m90026.mp4");
			VideoSteps.wifi();
			lasts(90024, 600000);
			lasts(90025, 3000);
			Activity player = play("综艺", "云南好声音");
			assertTrue(String.valueOf(player), player instanceof MVtmPlayerActivity);
			VideoSteps.surfaceCreated(player, 2131296444);
			AppRunner.follow(player, a -> !loading(a), 15000);
			assertEquals("10:00", ((TextView) player.findViewById(2131296676)).getText().toString());

			assertTrue(VideoSteps.tap(player, "剧集"));
			assertTrue(VideoSteps.tap(player, "第2集"));
			AppRunner.follow(player, a -> "00:03".equals(((TextView) a.findViewById(2131296676)).getText().toString()), 10000);
			assertEquals("00:03", ((TextView) player.findViewById(2131296676)).getText().toString());
			// the second episode ends: the third cannot be opened, the error is told
			AppRunner.follow(player, a -> ShadowAlertDialog.getLatestAlertDialog() != null
					&& ShadowAlertDialog.getLatestAlertDialog().isShowing(), 15000);
			assertNotNull(VideoSteps.answer(VideoSteps.YES));
			Activity stream = AppRunner.follow(player, a -> a instanceof MPlayerActivity, 10000);
			assertTrue(String.valueOf(stream), stream instanceof MPlayerActivity);
			assertEquals(5301L, stream.getIntent().getLongExtra("id", -1));
			assertTrue(player.isFinishing());
			assertTrue(AppRunner.threadEnds(player, "progressThread"));
			AppRunner.follow(stream, a -> AppRunner.screen(a).contains("云南好声音"), 10000);
			assertTrue(AppRunner.screen(stream).toString(), AppRunner.screen(stream).contains("全省歌手选拔。"));
		} finally {
			third.addProperty("url", url);
		}
	}

	/** With no media host set (the app's "video" base unknown), the Vitamio player plays the episode at its own full address. */
	@Test
	public void theVitamioPlayerWithNoMediaHostPlaysTheEpisodeAtItsOwnAddress() {
		JsonObject first = AppRunner.server().store.find("mvideos", "id", 90027);
		String url = first.get("url").getAsString();
		try {
			first.addProperty("url", AppRunner.server().base() + "ynapp/vod/m90027.mp4");
			VideoSteps.wifi();
			lasts(90027, 600000);
			Activity home = VideoSteps.open("影视", "彩云之南");
			((YunNanTV) home.getApplication()).setAlternateUrl(null);
			assertTrue(VideoSteps.tap(home, "综艺"));
			assertTrue(VideoSteps.tap(home, "周末访谈"));
			Activity player = AppRunner.follow(home, a -> a instanceof MVtmPlayerActivity && AppRunner.screen(a).contains("周末访谈"), 10000);
			assertTrue(String.valueOf(player), player instanceof MVtmPlayerActivity);
			VideoSteps.surfaceCreated(player, 2131296444);
			AppRunner.follow(player, a -> !loading(a), 15000);
			assertFalse(loading(player));
			assertEquals("10:00", ((TextView) player.findViewById(2131296676)).getText().toString());
		} finally {
			first.addProperty("url", url);
		}
	}
}
