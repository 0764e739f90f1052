package cn.dalterex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.dalterex.activity.HomeActivity;
import cn.dalterex.activity.PlayerRtmpActivity;
import cn.dalterex.activity.PlayerVtmActivity;
import cn.dalterex.activity.VipApplyActivity;
import cn.dalterex.dao.CollectDao;
import cn.dalterex.dao.LivePlayDao;
import cn.dalterex.dao.PlayTimesDao;
import cn.dalterex.utils.AppNavigator;
import cn.dalterex.utils.PrefUtils;
import cn.dalterex.widget.IVideoView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSurfaceView;

import server.Store;

/**
 * The live/VOD players as IntentRouter.getPlayerClass() chooses them: the stream-library player (PlayerRtmpActivity)
 * for the VIP level the start gives this phone (its movie package, 15), the Vitamio player (PlayerVtmActivity) on a
 * low-end phone without it. Play a
 * channel, the pre-roll ad, the guide and a reminder, comments, switching channel, collect, share, the next video at
 * the end, leaving; the fallback to the stream player; the mobile-data prompt; the paid-channel rules.
 */
@RunWith(RobolectricTestRunner.class)
public class LivePlayerTest {

	private static JsonObject moviePackage;

	@Before
	public void onWifi() {
		LiveTest.wifi();
	}

	@After
	public void withoutThePackage() {
		if (moviePackage != null) {
			AppRunner.server().store.remove("vip_orders", moviePackage);
			moviePackage = null;
		}
	}

	/** From the start (LiveTest) on this phone with the movie package, whose level picks the stream player. */
	static Activity liveHomeFromTheStart() {
		moviePackage = VipTest.verifiedOnThisPhone(15);
		return LiveTest.liveHomeFromTheStart();
	}

	/** Logged in as the seed user 1, as the login page leaves it (ltoken, u_id, u_name; the app restores the user). */
	static void login() {
		Context c = RuntimeEnvironment.getApplication();
		PrefUtils.saveValue(c, "ltoken", "lt-yunnan-0001");
		PrefUtils.saveValue(c, "u_id", "1");
		PrefUtils.saveValue(c, "u_name", "yunnan");
		((YunNanTV) c).loadUser();
	}

	/** The player shows the stream: its loading cover is gone. */
	static boolean playing(Activity a) {
		View v = a.findViewById(R.id.player_loading_iv);
		return a instanceof PlayerRtmpActivity && !a.isFinishing() && v != null && v.getVisibility() == View.GONE;
	}

	/** A tap on the picture brings the controls back (when they are hidden: a tap on shown controls hides them). */
	static void touch(Activity a) {
		if (a.findViewById(R.id.player_titlebar_rl).getVisibility() != View.VISIBLE) {
			a.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		}
	}

	static Activity playFromTheLiveHome(String channel) {
		Activity home = liveHomeFromTheStart();
		assertTrue(AppRunner.tap(home, channel));
		Activity player = AppRunner.follow(home, LivePlayerTest::playing, 15000);
		assertTrue(String.valueOf(player), playing(player));
		return player;
	}

	static int records(String table, long vid) {
		return AppRunner.server().store.rows(table, r -> r.get("vid").getAsLong() == vid).size();
	}

	@Test
	public void aChannelPlaysItsPlayRecordSetsTheServerBasesAndLeavingIsReported() {
		int before = records("plays", 101);
		Activity player = playFromTheLiveHome("云南卫视");
		assertTrue(AppRunner.screen(player).toString().contains("云南卫视"));
		player = AppRunner.follow(player, a -> records("plays", 101) > before, 10000);
		assertEquals(before + 1, records("plays", 101));
		// the play record's reply is applied: the server bases and the VIP level it names
		YunNanTV app = (YunNanTV) player.getApplication();
		assertEquals(AppRunner.server().base() + "ynapp/", app.getSecondaryUrl());
		assertEquals(AppRunner.server().base() + "ynapp/", app.getAlternateUrl());
		assertEquals(15, app.getPaidVipFee());

		int left = records("plays_left", 101);
		touch(player);
		assertTrue(player.findViewById(R.id.player_close_iv).performClick());
		AppRunner.follow(player, a -> records("plays_left", 101) > left, 10000);
		assertTrue(player.isFinishing());
		assertEquals(left + 1, records("plays_left", 101));
	}

	@Test
	public void theGuideIsFetchedAndKeptAndAProgrammeReminderIsSetAndTakenBack() {
		login();
		Activity player = playFromTheLiveHome("云南卫视");
		touch(player);
		assertTrue(AppRunner.click(player, "节目单"));
		player = AppRunner.follow(player, a -> AppRunner.screen(a).toString().contains("20:10  七彩云南"), 10000);
		String screen = AppRunner.screen(player).toString();
		assertTrue(screen, screen.contains("row 0: 18:00  云南新闻") && screen.contains("row 1: 19:30  云南新闻联播"));
		assertTrue(PlayTimesDao.queryPlayTimes(101).contains("七彩云南"));

		assertTrue(AppRunner.tap(player, "20:10  七彩云南"));
		assertTrue(AppRunner.dialog().toString(), AppRunner.dialog().toString().contains("确定要设置定时 20:10 通知您吗"));
		assertTrue(AppRunner.clickDialog("确定"));
		// the server's answer is told (a toast that also closes any dialog: wait for it before the next one)
		AppRunner.follow(player, a -> String.valueOf(AppRunner.toast()).contains("已设置 20:10 的节目提醒"), 10000);
		assertEquals(1, reminders(1, 101, "20:10"));
		assertTrue(PlayTimesDao.queryHmList(101).contains(",20:10,"));

		// set again: taken back, here and on the server
		assertTrue(AppRunner.tap(player, "20:10  七彩云南"));
		assertTrue(AppRunner.clickDialog("确定"));
		AppRunner.follow(player, a -> reminders(1, 101, "20:10") == 0, 10000);
		assertEquals(0, reminders(1, 101, "20:10"));
		assertFalse(PlayTimesDao.queryHmList(101).contains(",20:10,"));
	}

	static int reminders(long uid, long channel, String time) {
		return AppRunner.server().store.rows("reminders", r -> r.get("uid").getAsLong() == uid
				&& r.get("channel").getAsLong() == channel && r.get("timeStr").getAsString().equals(time)).size();
	}

	@Test
	public void commentsAreListedAndALoggedInUserPostsOne() {
		login();
		Activity player = playFromTheLiveHome("云南卫视");
		touch(player);
		assertTrue(AppRunner.click(player, "评论"));
		player = AppRunner.follow(player, a -> AppRunner.screen(a).toString().contains("七彩云南每期都看"), 10000);
		String screen = AppRunner.screen(player).toString();
		assertTrue(screen, screen.contains("翠湖看鸥") && screen.contains("今晚的联播信号很清楚"));

		((EditText) player.findViewById(R.id.comment_op_commentinput_et)).setText("今晚的七彩云南真好看");
		assertTrue(AppRunner.click(player, "评论"));
		player = AppRunner.follow(player, a -> AppRunner.screen(a).toString().contains("row 0: 用户:彩云之南"), 10000);
		screen = AppRunner.screen(player).toString();
		assertTrue(screen, screen.contains("row 0: 用户:彩云之南 | 刚刚 | 今晚的七彩云南真好看"));
		JsonObject stored = AppRunner.server().store.rows("comments",
				c -> c.has("target") && c.get("target").getAsLong() == 101 && "今晚的七彩云南真好看".equals(c.get("content").getAsString())).get(0);
		assertEquals(1, stored.get("type").getAsInt());
		assertEquals(1, stored.get("uid").getAsLong());
		assertEquals("", ((EditText) player.findViewById(R.id.comment_op_commentinput_et)).getText().toString());
	}

	@Test
	public void anotherChannelIsPickedFromTheListAndCollected() {
		Activity player = playFromTheLiveHome("云南卫视");
		touch(player);
		assertTrue(AppRunner.click(player, "频道"));
		assertTrue(AppRunner.screen(player).toString().contains("云南都市"));
		int before = records("plays", 102);
		assertTrue(AppRunner.tap(player, "云南都市"));
		assertTrue(AppRunner.dialog().toString().contains("确定要切换到 【云南都市】 频道吗"));
		assertTrue(AppRunner.clickDialog("确定"));
		player = AppRunner.follow(player, a -> playing(a) && records("plays", 102) > before, 15000);
		assertEquals(before + 1, records("plays", 102));
		touch(player);
		assertTrue(AppRunner.screen(player).toString().contains("云南都市"));

		assertNull(collected(102));
		assertTrue(AppRunner.click(player, "收藏"));
		assertNotNull(collected(102));
		assertTrue(AppRunner.click(player, "收藏"));
		assertEquals(1, CollectDao.getCollectPage(1).getResult().stream().filter(c -> c.getId() == 102).count());
	}

	static Object collected(long id) {
		return CollectDao.getCollectPage(1).getResult().stream().filter(c -> c.getId() == id).findFirst().orElse(null);
	}

	@Test
	public void thePreRollAdPlaysBeforeTheChannelAndThenTheControlsShow() {
		JsonObject ad = new JsonObject();
		ad.addProperty("id", 9701);
		ad.addProperty("page", 0);
		ad.addProperty("type", 1);
		ad.addProperty("len", 2);
		ad.addProperty("name", "直播贴片");
		ad.addProperty("icon", "img/ad9701.mp4");
		Store store = AppRunner.server().store;
		store.insert("ads", ad);
		try {
			Activity home = liveHomeFromTheStart();
			// the home downloads the ads of the start's list
			AppRunner.follow(home, a -> new java.io.File(android.os.Environment.getExternalStorageDirectory(), "yntv/0_a_1_9701_ad9701.mp4").exists(), 10000);
			assertTrue(AppRunner.tap(home, "云南卫视"));
			Activity player = AppRunner.follow(home, a -> AppRunner.screen(a).toString().contains("广告"), 10000);
			assertTrue(AppRunner.screen(player).toString(), AppRunner.screen(player).toString().matches(".*广告 [12] 秒.*"));
			int before = records("plays", 101);
			player = AppRunner.follow(player, a -> playing(a) && !AppRunner.screen(a).toString().contains("广告"), 15000);
			assertTrue(playing(player));
			assertNull(player.findViewById(R.id.ad_count_tv));
			// the controls come back once the channel plays
			assertEquals(View.VISIBLE, player.findViewById(R.id.player_controll_lly).getVisibility());
			AppRunner.follow(player, a -> records("plays", 101) > before, 10000);
			assertEquals(before + 1, records("plays", 101));
		} finally {
			store.remove("ads", ad);
		}
	}

	@Test
	public void aVideoOnDemandPlaysTheNextOfItsColumnAtItsEnd() throws InterruptedException {
		String base = AppRunner.server().base();
		for (String v : new String[] { "vod/3011.mp4", "vod/3012.mp4" }) {
			ShadowMediaMetadataRetriever.addMetadata(base + "ynapp/" + v, MediaMetadataRetriever.METADATA_KEY_DURATION, "10000");
		}
		Activity home = liveHomeFromTheStart();
		int before = records("plays", 3012);
		// a column of videos, as a column link opens it (90008), and its newest video
		AppNavigator.navigateTo(90008, Long.valueOf(201));
		home = AppRunner.follow(home, a -> AppRunner.screen(a).toString().contains("云南新闻联播 12月13日"), 10000);
		assertTrue(AppRunner.tap(home, "云南新闻联播 12月13日"));
		Activity player = AppRunner.follow(home, LivePlayerTest::playing, 15000);
		assertTrue(playing(player));
		// a free video offers sharing (the share is cancelled: no platform here)
		touch(player);
		assertTrue(AppRunner.click(player, "分享"));
		// at its end the next video of the column plays in the same player
		player = AppRunner.follow(player, a -> records("plays", 3012) > before, 30000);
		assertEquals(before + 1, records("plays", 3012));
		assertFalse(player.isFinishing());
		touch(player);
		assertTrue(AppRunner.screen(player).toString().contains("云南新闻联播 12月12日"));
		// leaving ends its progress updates
		player.finish();
		assertTrue(AppRunner.threadEnds(player, "heartbeatThread"));
	}

	@Test
	public void theVitamioPlayerPlaysAChannelOnALowEndPhone() {
		// without the start's VIP level the low-end choice is the Vitamio player
		Activity home = LiveTest.liveHome();
		int before = records("plays", 102);
		assertTrue(AppRunner.tap(home, "云南都市"));
		Activity player = AppRunner.follow(home, a -> a instanceof PlayerVtmActivity && a.findViewById(R.id.videoview) != null
				&& shadowOf((SurfaceView) a.findViewById(R.id.videoview)).getFakeSurfaceHolder().getCallbacks().size() > 0, 10000);
		surface(player.findViewById(R.id.videoview));
		player = AppRunner.follow(player, a -> a.findViewById(R.id.player_image_cover).getVisibility() == View.GONE
				&& records("plays", 102) > before, 15000);
		assertEquals(View.GONE, player.findViewById(R.id.player_image_cover).getVisibility());
		assertEquals(before + 1, records("plays", 102));
		assertTrue(RadioTest.advances(player, (IVideoView) player.findViewById(R.id.videoview)));
		assertEquals("云南都市", ((TextView) player.findViewById(R.id.player_control_title)).getText().toString());

		// another channel picked from its list: a tap on the picture shows the controls
		player.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		assertTrue(AppRunner.click(player, "频道"));
		assertTrue(AppRunner.tap(player, "云南卫视"));
		assertTrue(AppRunner.dialog().toString(), AppRunner.dialog().toString().contains("确定要切换到 【云南卫视】 频道吗"));
		int played = records("plays", 101);
		assertTrue(AppRunner.clickDialog("确定"));
		// the new channel plays and its play is recorded, as the first one's was
		player = AppRunner.follow(player, a -> records("plays", 101) > played, 15000);
		assertEquals(played + 1, records("plays", 101));
		assertEquals("云南卫视", ((TextView) player.findViewById(R.id.player_control_title)).getText().toString());
	}

	@Test
	public void aFailingVitamioPlayFallsBackToTheStreamPlayer() {
		JsonObject channel = AppRunner.server().store.find("live_tv", "id", 104);
		channel.addProperty("down", true);
		try {
			Activity home = LiveTest.liveHome();
			assertTrue(AppRunner.tap(home, "云南公共"));
			Activity player = AppRunner.follow(home, a -> a instanceof PlayerVtmActivity && a.findViewById(R.id.videoview) != null
					&& shadowOf((SurfaceView) a.findViewById(R.id.videoview)).getFakeSurfaceHolder().getCallbacks().size() > 0, 10000);
			surface(player.findViewById(R.id.videoview));
			player = AppRunner.follow(player, a -> AppRunner.dialog().toString().contains("无法播放"), 10000);
			assertTrue(AppRunner.dialog().toString(), AppRunner.dialog().toString().contains("抱歉，无法播放该视频。"));
			channel.remove("down");
			int reports = AppRunner.server().store.table("exceptions").size();
			assertTrue(AppRunner.clickDialog("确定"));
			Activity rtmp = AppRunner.follow(player, LivePlayerTest::playing, 15000);
			assertTrue(String.valueOf(rtmp), playing(rtmp));
			assertTrue(player.isFinishing());
			AppRunner.follow(rtmp, a -> AppRunner.server().store.table("exceptions").size() > reports, 10000);
			assertEquals(reports + 1, AppRunner.server().store.table("exceptions").size());
		} finally {
			channel.remove("down");
		}
	}

	/** The window gives the video view its surface (Robolectric makes none). */
	static void surface(View view) {
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) view).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback cb : new java.util.ArrayList<SurfaceHolder.Callback>(holder.getCallbacks())) {
			cb.surfaceCreated(holder);
		}
	}

	@Test
	public void aPaidChannelGivesOneFreeViewThenTheVipPage() {
		JsonObject config = AppRunner.server().store.config();
		JsonElement freeTime = config.get("vfreeTime");
		config.addProperty("vfreeTime", 2);
		try {
			Activity home = liveHomeFromTheStart();
			YunNanTV app = (YunNanTV) home.getApplication();
			assertEquals(2, app.selectedIndex);
			assertFalse(app.isLowThresholdReached());
			// the first view of the paid channel plays for the free seconds
			assertTrue(AppRunner.tap(home, "云南影视"));
			Activity player = AppRunner.follow(home, LivePlayerTest::playing, 15000);
			assertTrue(playing(player));
			touch(player);
			assertTrue(AppRunner.click(player, "收藏"));
			assertNull(collected(103));
			player = AppRunner.follow(player, a -> AppRunner.dialog().toString().contains("开通VIP包月"), 10000);
			assertTrue(AppRunner.dialog().toString().contains("您不是电视直播包月用户"));
			assertTrue(AppRunner.clickDialog("马上开通"));
			Activity vip = AppRunner.follow(player, a -> a instanceof VipApplyActivity, 5000);
			assertTrue(String.valueOf(vip), vip instanceof VipApplyActivity);
			assertEquals(app.lowThreshold, vip.getIntent().getIntExtra("money", -1));
			assertTrue(player.isFinishing());

			// a second view of the channel within two hours goes to the VIP page at once
			AppRunner.follow(vip, a -> LivePlayDao.shouldSavePlay(Long.valueOf(103)), 10000);
			Activity home2 = LiveTest.liveHome();
			assertTrue(AppRunner.tap(home2, "云南影视"));
			Activity next = AppRunner.follow(home2, a -> a != home2, 5000);
			assertTrue(String.valueOf(next), next instanceof VipApplyActivity);

			// and a free channel's list offers the VIP page for it instead of switching
			assertTrue(AppRunner.tap(home2, "云南卫视"));
			Activity free = AppRunner.follow(home2, LivePlayerTest::playing, 15000);
			touch(free);
			assertTrue(AppRunner.click(free, "频道"));
			assertTrue(AppRunner.tap(free, "云南影视"));
			assertTrue(AppRunner.dialog().toString(), AppRunner.dialog().toString().contains("【云南影视】为收费频道"));
			assertTrue(AppRunner.clickDialog("马 上开通"));
			Activity offered = AppRunner.follow(free, a -> a instanceof VipApplyActivity, 5000);
			assertTrue(String.valueOf(offered), offered instanceof VipApplyActivity);
		} finally {
			config.add("vfreeTime", freeTime);
		}
	}

	@Test
	public void theVitamioPlayerAlsoPlaysTheNextVideoAtTheEnd() {
		String base = AppRunner.server().base();
		for (String v : new String[] { "vod/3011.mp4", "vod/3012.mp4" }) {
			ShadowMediaMetadataRetriever.addMetadata(base + v, MediaMetadataRetriever.METADATA_KEY_DURATION, "10000");
		}
		int before = records("plays", 3012);
		// a column of videos opened as a list row opens it (HomeActivity page 90008), on a low-end phone
		Intent column = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("to_activity", 90008)
				.putExtra("id", 201L).putExtra("title", "云南新闻联播");
		Activity home = AppRunner.follow(AppRunner.launch(HomeActivity.class, column),
				a -> AppRunner.screen(a).toString().contains("云南新闻联播 12月13日"), 15000);
		assertTrue(AppRunner.tap(home, "云南新闻联播 12月13日"));
		Activity player = AppRunner.follow(home, a -> a instanceof PlayerVtmActivity && a.findViewById(R.id.videoview) != null
				&& shadowOf((SurfaceView) a.findViewById(R.id.videoview)).getFakeSurfaceHolder().getCallbacks().size() > 0, 10000);
		surface(player.findViewById(R.id.videoview));
		// the clock runs once a second while it plays; at the end the next video of the column follows
		player = AppRunner.follow(player, a -> records("plays", 3012) > before, 30000);
		assertEquals(before + 1, records("plays", 3012));
		assertFalse(player.isFinishing());
		assertEquals("云南新闻联播 12月12日", ((TextView) player.findViewById(R.id.player_control_title)).getText().toString());
	}

	@Test
	public void onMobileDataThePlayerAsksFirstUntilToldNotTo() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
		Activity home = liveHomeFromTheStart();
		assertTrue(AppRunner.tap(home, "云南卫视"));
		Activity asking = AppRunner.follow(home, a -> AppRunner.dialog().toString().contains("网络提示"), 10000);
		assertFalse(playing(asking));
		assertTrue(AppRunner.clickDialog("不再提示"));
		Activity player = AppRunner.follow(asking, LivePlayerTest::playing, 15000);
		assertTrue(playing(player));
		touch(player);
		assertTrue(player.findViewById(R.id.player_close_iv).performClick());

		// told not to ask again: the next channel plays at once
		assertTrue(AppRunner.tap(home, "云南都市"));
		Activity next = AppRunner.follow(home, a -> a != player && playing(a), 15000);
		assertTrue(playing(next));
	}

	@Test
	public void aPlayTheServerRefusesIsToldAndClosed() {
		JsonObject channel = AppRunner.server().store.find("live_tv", "id", 104);
		channel.addProperty("offAir", "云南公共频道设备检修，暂停播出");
		try {
			Activity home = liveHomeFromTheStart();
			assertTrue(AppRunner.tap(home, "云南公共"));
			Activity player = AppRunner.follow(home, a -> AppRunner.dialog().toString().contains("暂停播出"), 15000);
			assertTrue(AppRunner.dialog().toString(), AppRunner.dialog().toString().contains("云南公共频道设备检修，暂停播出"));
			assertTrue(AppRunner.clickDialog("知道了"));
			assertTrue(player.isFinishing());
		} finally {
			channel.remove("offAir");
		}
	}

	@Test
	public void leavingAnUploadedVideoCountsItsView() {
		Activity home = liveHomeFromTheStart();
		JsonObject upload = AppRunner.server().store.find("ugcs", "id", 2);
		long hits = upload.get("hit").getAsLong();
		// an upload topic's list (90011), as the upload home opens it, and its video
		AppNavigator.navigateTo(90011, new Intent().putExtra("id", 1L).putExtra("title", "随手拍"));
		home = AppRunner.follow(home, a -> AppRunner.screen(a).toString().contains("海埂大坝的日落"), 10000);
		assertTrue(AppRunner.tap(home, "海埂大坝的日落"));
		Activity player = AppRunner.follow(home, a -> a instanceof PlayerRtmpActivity, 10000);
		assertTrue(String.valueOf(player), player instanceof PlayerRtmpActivity);
		// the Back key (the phone's default for it is finish())
		player.finish();
		AppRunner.follow(player, a -> upload.get("hit").getAsLong() > hits, 10000);
		assertEquals(hits + 1, upload.get("hit").getAsLong());
	}
}
