/*
 * Radio tests that put the device on Wi-Fi before each case and open a channel from the live
 * home's radio list. The channel lands on another HomeActivity whose fragment is BPlayerFragment,
 * or BVitamioPlayerFragment once the "bplayer_lib" preference is 1. Play reports are counted from
 * the server's "plays" rows by channel id, and each count is taken before the action so earlier
 * rows do not matter. Pause and play are judged by whether a playback clock moves: CoreLib's time
 * for the stream player, and the IVideoView position for the Vitamio one.
 */
package cn.dalterex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import cn.dalterex.activity.HomeActivity;
import cn.dalterex.dao.CollectDao;
import cn.dalterex.fragment.video.fm.BPlayerFragment;
import cn.dalterex.fragment.video.fm.BVitamioPlayerFragment;
import cn.dalterex.utils.PrefUtils;
import cn.dalterex.widget.IVideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSurfaceView;
import org.video.stream.CoreLib;

/** The radio players opened from the live home's radio list: play/pause, previous/next channel, collect. */
@RunWith(RobolectricTestRunner.class)
public class RadioTest {

	@Before
	public void onWifi() {
		LiveTest.wifi();
	}

	static Activity openRadio(Activity home, String channel) {
		assertTrue(AppRunner.click(home, "音频直播"));
		assertTrue(AppRunner.tap(home, channel));
		// the channel opens the home's radio page (90009)
		return AppRunner.follow(home, a -> a != home && a instanceof HomeActivity
				&& AppRunner.screen(a).toString().contains(channel), 10000);
	}

	/**
	 * All texts must appear on the screen together; with no texts given the answer is true.
	 */
	static boolean shows(Activity a, String... texts) {
		String screen = AppRunner.screen(a).toString();
		for (String t : texts) {
			if (!screen.contains(t)) {
				return false;
			}
		}
		return true;
	}

	static int plays(long vid) {
		return AppRunner.server().store.rows("plays", r -> r.get("vid").getAsLong() == vid).size();
	}

	@Test
	public void theRadioPlaysPausesSwitchesChannelAndIsCollected() {
		int before151 = plays(151), before152 = plays(152);
		Activity radio = openRadio(LiveTest.liveHome(), "云南新闻广播");
		assertTrue(((HomeActivity) radio).getCurrentFragment() instanceof BPlayerFragment);
		radio = AppRunner.follow(radio, a -> shows(a, "云南新闻广播", "直播", "正在播放..."), 10000);
		assertTrue(AppRunner.screen(radio).toString(), shows(radio, "正在播放..."));
		AppRunner.follow(radio, a -> plays(151) > before151, 10000);
		// Exactly one more row means opening the channel is reported once, not once per poll of
		// the wait.
		assertEquals(before151 + 1, plays(151));

		// pause: the stream stops where it is
		assertTrue(radio.findViewById(R.id.play_video).performClick());
		assertTrue(shows(radio, "已经停止..."));
		long at = CoreLib.getInstance().getTime();
		// The predicate is never true, so this lets a full second of playback time pass before the
		// clock is read again.
		AppRunner.follow(radio, a -> false, 1000);
		assertEquals(at, CoreLib.getInstance().getTime());
		assertTrue(radio.findViewById(R.id.play_video).performClick());
		AppRunner.follow(radio, a -> CoreLib.getInstance().getTime() > at, 2000);
		assertTrue(CoreLib.getInstance().getTime() > at);

		// next channel, then back to the first; there is none before the first
		assertTrue(radio.findViewById(R.id.next_video).performClick());
		radio = AppRunner.follow(radio, a -> shows(a, "云南交通之声", "正在播放...") && plays(152) > before152, 10000);
		assertEquals(before152 + 1, plays(152));
		assertTrue(radio.findViewById(R.id.video_pre).performClick());
		radio = AppRunner.follow(radio, a -> shows(a, "云南新闻广播", "正在播放..."), 10000);
		// The channel is already the first one, so tapping previous again must leave the same
		// channel shown.
		assertTrue(radio.findViewById(R.id.video_pre).performClick());
		assertTrue(shows(radio, "云南新闻广播"));

		assertTrue(AppRunner.click(radio, "收藏"));
		// The radio is kept among the favourites under type 4 with its channel id.
		assertTrue(CollectDao.getCollectPage(1).getResult().stream().anyMatch(c -> c.getId() == 151 && c.getType() == 4));

		// leaving the radio page stops the radio
		assertTrue(AppRunner.click(radio, "返回"));
		// A buffering value of zero is taken as the stream being stopped once the page is left.
		AppRunner.follow(radio, a -> CoreLib.getInstance().getBuffering() == 0, 5000);
		assertTrue(radio.isFinishing());
		assertEquals(0, CoreLib.getInstance().getBuffering());
	}

	@Test
	public void theVitamioRadioPlayerIsChosenByThePreference() {
		Activity home = LiveTest.liveHome();
		// The preference is saved before the channel is tapped, because the player fragment is
		// chosen when the radio page opens.
		PrefUtils.saveInt("bplayer_lib", 1);
		int before = plays(153), before154 = plays(154);
		Activity radio = openRadio(home, "云南音乐广播");
		assertTrue(((HomeActivity) radio).getCurrentFragment() instanceof BVitamioPlayerFragment);
		// the window gives the video view its surface
		SurfaceView video = (SurfaceView) radio.findViewById(R.id.video);
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(video).getFakeSurfaceHolder();
		// Each registered callback gets surfaceCreated from the fake holder, so the player code
		// that waits for a surface can start.
		for (SurfaceHolder.Callback cb : holder.getCallbacks()) {
			cb.surfaceCreated(holder);
		}
		radio = AppRunner.follow(radio, a -> shows(a, "云南音乐广播", "正在播放...") && plays(153) > before, 15000);
		assertTrue(AppRunner.screen(radio).toString(), shows(radio, "正在播放..."));
		assertTrue(advances(radio, (IVideoView) video));

		// pause and play drive the radio's own video view
		assertTrue(radio.findViewById(R.id.play_video).performClick());
		assertTrue(shows(radio, "已经停止..."));
		// False while paused: the position did not grow within the second that advances waits.
		assertFalse(advances(radio, (IVideoView) video));
		assertTrue(radio.findViewById(R.id.play_video).performClick());
		assertTrue(advances(radio, (IVideoView) video));

		assertTrue(radio.findViewById(R.id.next_video).performClick());
		radio = AppRunner.follow(radio, a -> shows(a, "云南经济广播", "正在播放...") && plays(154) > before154, 10000);
		assertTrue(shows(radio, "云南经济广播", "正在播放..."));
		assertTrue(AppRunner.click(radio, "收藏"));
		assertTrue(CollectDao.getCollectPage(1).getResult().stream().anyMatch(c -> c.getId() == 154 && c.getType() == 4));
	}

	/** The video view's clock goes on (it plays) within a second. */
	static boolean advances(Activity a, IVideoView v) {
		// The position is sampled once, then the wait ends early as soon as it grows; after a full
		// second with no growth the result is false.
		long at = v.getCurrentPosition();
		AppRunner.follow(a, x -> v.getCurrentPosition() > at, 1000);
		return v.getCurrentPosition() > at;
	}
}
