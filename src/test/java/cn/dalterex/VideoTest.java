package cn.dalterex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.SurfaceView;

import cn.dalterex.activity.HomeActivity;
import cn.dalterex.activity.PlayerRtmpActivity;
import cn.dalterex.activity.PlayerVtmActivity;
import cn.dalterex.activity.VipApplyActivity;
import cn.dalterex.bean.Page;
import cn.dalterex.bean.VideoInfo;
import cn.dalterex.dao.PlayLogDao;
import cn.dalterex.utils.AppNavigator;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Video on demand: the home page's three tabs (2001, 2002), a topic's videos (2003), a video opening its player. */
@RunWith(RobolectricTestRunner.class)
public class VideoTest {

	/**
	 * Either player class counts as the player a video opens.
	 */
	private static boolean isPlayer(Activity a) {
		return a instanceof PlayerRtmpActivity || a instanceof PlayerVtmActivity;
	}

	@Test
	public void theHomePageShowsHeadlinesColumnsAndTopics() {
		Activity home = VideoSteps.open("视频", "云南新闻联播");
		String headline = AppRunner.screen(home).toString();
		// the headline tab: the latest videos (newest first), the column and topic galleries
		assertTrue(headline, headline.contains("最近更新, 云南新闻联播, 云南新闻联播 12月13日, 云南映象, 滇池日出延时摄影, 云南映象, 元阳梯田航拍"));
		assertTrue(headline, headline.contains("精品栏目, 云南新闻联播, 云南映象, 经济半小时, 热门专题, 专题：聚焦两会, 专题：泼水节"));

		assertTrue(VideoSteps.tap(home, "专题"));
		assertTrue(VideoSteps.tap(home, "专题：泼水节"));
		home = AppRunner.follow(home, a -> AppRunner.screen(a).toString().contains("泼水节开幕"), 10000);
		assertTrue(AppRunner.screen(home).toString(), AppRunner.screen(home).toString().contains("row 0: 泼水节开幕 | 时间：2026-04-13 10:00 | 来源：云南台"));
	}

	@Test
	public void anUpdateOnTheHeadlineTabOpensItsPlayer() {
		Activity home = VideoSteps.open("视频", "云南新闻联播");
		assertTrue(VideoSteps.tap(home, "滇池日出延时摄影"));
		Activity player = AppRunner.follow(home, VideoTest::isPlayer, 10000);
		assertTrue(String.valueOf(player), isPlayer(player));
		// 3001 is the id of 滇池日出延时摄影; its url is built on the test server's base.
		assertEquals(3001L, player.getIntent().getLongExtra("id", -1));
		assertEquals(AppRunner.server().base() + "vod/3001.mp4", player.getIntent().getStringExtra("url"));
	}

	@Test
	public void aVideoOfAColumnOpensItsPlayerWhichKeepsItInTheHistory() {
		VideoSteps.wifi();
		Activity home = VideoSteps.open("视频", "云南新闻联播");
		assertTrue(VideoSteps.tap(home, "栏目"));
		// the first page of columns, then the next (2002)
		assertTrue(VideoSteps.tap(home, "查看更多"));
		// Waits for the third row (rows count from 0), which comes with the page 查看更多 loads.
		AppRunner.follow(home, a -> AppRunner.screen(VideoSteps.onPage(a, R.id.pager)).toString().contains("row 2: 经济半小时"), 10000);
		assertTrue(VideoSteps.tap(home, "经济半小时"));
		home = AppRunner.follow(home, a -> AppRunner.screen(a).toString().contains("经济半小时：咖啡产业"), 10000);
		assertTrue(VideoSteps.tap(home, "经济半小时：咖啡产业"));
		Activity player = AppRunner.follow(home, VideoTest::isPlayer, 10000);
		assertTrue(String.valueOf(player), isPlayer(player));
		Intent intent = player.getIntent();
		assertEquals(3021L, intent.getLongExtra("id", -1));
		assertEquals("经济半小时：咖啡产业", intent.getStringExtra("videoName"));
		assertEquals(AppRunner.server().base() + "vod/3021.mp4", intent.getStringExtra("url"));
		// A free video of a column has fee 0 and type 0.
		assertEquals(0, intent.getIntExtra("fee", -1));
		assertEquals(0, intent.getIntExtra("type", -1));

		// once it plays (the Vitamio player of this phone without a package, given its surface), it is in the history
		assertTrue(String.valueOf(player), player instanceof PlayerVtmActivity);
		// The player must first register its callback on the surface holder; a surface given
		// earlier would reach nobody.
		AppRunner.follow(player, a -> shadowOf((SurfaceView) a.findViewById(R.id.videoview)).getFakeSurfaceHolder().getCallbacks().size() > 0, 10000);
		LivePlayerTest.surface(player.findViewById(R.id.videoview));
		// queryPage can return null before anything is logged, so it is checked before
		// getTotalCount.
		AppRunner.follow(player, a -> PlayLogDao.queryPage(1) != null && PlayLogDao.queryPage(1).getTotalCount() > 0, 15000);
		Page<VideoInfo> history = PlayLogDao.queryPage(1);
		assertEquals(1, history.getTotalCount());
		assertEquals(3021L, history.getResult().get(0).getId().longValue());
		assertEquals("经济半小时：咖啡产业", history.getResult().get(0).getName());
	}

	/**
	 * A paid video (fee 10) without the TV package and without free time, tapped in the headline tab's gallery or
	 * in its column: the VIP offer instead of the player.
	 */
	@Test
	public void aPaidVideoWithoutFreeTimeOffersVip() {
		JsonObject config = AppRunner.server().store.config();
		// The config is shared, so its previous vfreeTime is put back in finally.
		JsonElement before = config.get("vfreeTime");
		try {
			config.addProperty("vfreeTime", 0);
			Activity home = VideoSteps.open("视频", "云南新闻联播");
			assertFalse(AppNavigator.getApp().isLowThresholdReached());
			// selectedIndex follows vfreeTime: 0 here, 90 in the next test.
			assertEquals(0, AppNavigator.getApp().selectedIndex);
			// The same video is tried from the headline gallery, then from its column.
			Activity next = tapAndFollow(home, "元阳梯田航拍");
			assertTrue(String.valueOf(next), next instanceof VipApplyActivity);
			next = paidVideo(home);
			assertTrue(String.valueOf(next), next instanceof VipApplyActivity);
		} finally {
			config.add("vfreeTime", before);
		}
	}

	/** With free time (90 s) a paid video plays after a tip telling the free time; the player gets its fee. */
	@Test
	public void aPaidVideoPlaysInItsFreeTime() {
		JsonObject config = AppRunner.server().store.config();
		JsonElement before = config.get("vfreeTime");
		try {
			config.addProperty("vfreeTime", 90);
			Activity home = VideoSteps.open("视频", "云南新闻联播");
			assertEquals(90, AppNavigator.getApp().selectedIndex);
			// Lets the 1.5 s toast window pass so the free-time tip is not dropped.
			VideoSteps.toastsAllowed();
			Activity player = paidVideo(home);
			assertTrue(String.valueOf(player), isPlayer(player));
			// 90 s shows as 1分30秒.
			assertEquals("您不是联通电视直播包月用户，只能免费观看1分30秒", AppRunner.toast());
			assertEquals(10, player.getIntent().getIntExtra("fee", -1));
		} finally {
			config.add("vfreeTime", before);
		}
	}

	/** Opens the column 云南映象 and taps its paid video; returns the activity it leads to. */
	private static Activity paidVideo(Activity home) {
		assertTrue(VideoSteps.tap(home, "栏目"));
		assertTrue(VideoSteps.tap(home, "云南映象"));
		// "| 时间" matches the column's row only, not the headline gallery's entry of the same name.
		home = AppRunner.follow(home, a -> AppRunner.screen(a).toString().contains("元阳梯田航拍 | 时间"), 10000);
		return tapAndFollow(home, "元阳梯田航拍");
	}

	private static Activity tapAndFollow(Activity home, String text) {
		assertTrue(VideoSteps.tap(home, text));
		// Anything but the home screen counts: the player or the VIP offer.
		Activity next = AppRunner.follow(home, a -> !(a instanceof HomeActivity), 5000);
		assertNotNull(next);
		return next;
	}
}
