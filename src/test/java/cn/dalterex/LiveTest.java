package cn.dalterex;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.dalterex.activity.HomeActivity;
import cn.dalterex.activity.IndexActivity;
import cn.dalterex.dao.DataTmpDao;
import cn.dalterex.utils.PrefUtils;
import cn.dalterex.widget.list.XListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/** The live home (90007, request 3011): the TV channel grid and the radio list with its pages. */
@RunWith(RobolectricTestRunner.class)
public class LiveTest {

	/** The phone is on Wi-Fi (else the players first ask about mobile data), named as a phone names it. */
	static void wifi() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
				true, NetworkInfo.State.CONNECTED);
		// The shadow's newInstance leaves the type name unset, so it is written into the field to
		// make code that reads the name see "WIFI" as on a phone.
		ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
		shadowOf(cm).setActiveNetworkInfo(wifi);
	}

	/** From the start: splash (9906), the index, its "直播" button, the live home. */
	static Activity liveHomeFromTheStart() {
		// The browsed version is saved before the splash starts, so the follow below is expected
		// to end on the index.
		PrefUtils.saveBrowsedVersion(RuntimeEnvironment.getApplication());
		Activity index = AppRunner.follow(AppRunner.launch(SplashActivity.class, null), a -> a instanceof IndexActivity, 15000);
		assertTrue(AppRunner.click(index, "直播"));
		// Being on HomeActivity is not enough: the wait holds until the grid shows a channel,
		// which happens only after the request answers.
		return AppRunner.follow(index, a -> a instanceof HomeActivity && AppRunner.screen(a).toString().contains("云南卫视"), 15000);
	}

	/** The live home as the menu opens it (HomeActivity page 90007). */
	static Activity liveHome() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("to_activity", 90007);
		return AppRunner.follow(AppRunner.launch(HomeActivity.class, intent), a -> AppRunner.screen(a).toString().contains("云南卫视"), 15000);
	}

	@Test
	public void theLiveHomeShowsTheChannelsAndKeepsTheIndex() {
		Activity home = liveHomeFromTheStart();
		String screen = AppRunner.screen(home).toString();
		assertTrue(screen, screen.contains("视频直播") && screen.contains("音频直播"));
		assertTrue(screen, screen.contains("row 0: 云南卫视") && screen.contains("row 3: 云南公共"));
		assertTrue(screen, screen.contains("row 0: 云南新闻广播") && screen.contains("row 4: 香格里拉之声"));
		// the index is kept for the players (their channel list, the radio's neighbours)
		assertTrue(DataTmpDao.getCacheString(3060201).contains("云南影视"));
	}

	@Test
	public void theRadioListLoadsItsNextPage() {
		Activity home = liveHome();
		assertTrue(AppRunner.click(home, "音频直播"));
		XListView list = (XListView) home.findViewById(R.id.video_list);
		AppRunner.follow(home, a -> list.isShown(), 2000);
		// scrolled to its last row, the list shows its "more" row
		list.setSelection(list.getCount() - 2);
		AppRunner.follow(home, a -> list.getLastVisiblePosition() == list.getCount() - 1, 2000);
		assertTrue(AppRunner.tap(home, "查看更多"));
		// The first page's rows stay in place and the next page is appended after them, so row 6
		// follows row 5.
		home = AppRunner.follow(home, a -> AppRunner.screen(a).toString().contains("昆明城市广播"), 10000);
		String screen = AppRunner.screen(home).toString();
		assertTrue(screen, screen.contains("row 0: 云南新闻广播") && screen.contains("row 5: 云南民族广播")
				&& screen.contains("row 6: 昆明城市广播"));
		// the last page: nothing more is offered
		assertFalse(screen, screen.contains("查看更多"));
	}
}
