/*
 * Robolectric tests of the app's start from SplashActivity through help and IndexActivity to
 * HomeActivity. AppRunner.follow() steps the app until its condition holds or the time runs out
 * and returns the activity it reached, which each test then checks. Help is shown unless
 * PrefUtils.saveBrowsedVersion() was called before the launch. Tests that change the server, its
 * verCode or its running state, restore it in a finally block so later tests see the usual server.
 */
package cn.dalterex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import cn.dalterex.activity.HomeActivity;
import cn.dalterex.activity.IndexActivity;
import cn.dalterex.utils.PrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The start: splash, the 9906 check, help on the first run, the index, the home screen's news index. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void firstStartGoesThroughHelpAndIndexToTheNewsIndex() {
		// Nothing marks the help as seen, so this launch must reach HelpActivity within 15 s.
		Activity help = AppRunner.follow(AppRunner.launch(SplashActivity.class, null), a -> a instanceof HelpActivity, 15000);
		assertTrue(help instanceof HelpActivity);
		ViewPager pager = (ViewPager) help.findViewById(R.id.help_pager);
		// Jumps to the help's last page, where the button that leaves help is shown.
		pager.setCurrentItem(pager.getAdapter().getCount() - 1);
		assertTrue(AppRunner.click(help, "立即体验"));

		Activity index = AppRunner.follow(help, a -> a instanceof IndexActivity, 10000);
		assertTrue(index instanceof IndexActivity);
		assertTrue(AppRunner.click(index, "新闻"));
		// Follows until the home activity also lists a headline from the server, so the news index
		// has loaded and not just opened.
		Activity home = AppRunner.follow(index,
				a -> a instanceof HomeActivity && AppRunner.screen(a).toString().contains("全省春耕生产有序推进"), 15000);
		assertTrue(AppRunner.screen(home).toString(), home instanceof HomeActivity
				&& AppRunner.screen(home).toString().contains("全省春耕生产有序推进"));
		// the 9906 reply is applied: the news channels it names are the tabs
		assertEquals("0:头条,1:时政,2:视频,3:图片,4:社会,5:娱乐",
				PrefUtils.getString(RuntimeEnvironment.getApplication(), "news_nav_types"));
	}

	@Test
	public void laterStartSkipsTheHelp() {
		// Marks this version's help as seen, so splash must go straight to IndexActivity.
		PrefUtils.saveBrowsedVersion(RuntimeEnvironment.getApplication());
		Activity next = AppRunner.follow(AppRunner.launch(SplashActivity.class, null),
				a -> !(a instanceof SplashActivity), 15000);
		assertTrue(String.valueOf(next), next instanceof IndexActivity);
	}

	@Test
	public void aNewerVersionIsOfferedAndCancelGoesOn() {
		// A verCode higher than the 341 restored afterwards makes the start-up check offer an
		// update.
		AppRunner.server().store.config().addProperty("verCode", 400);
		try {
			PrefUtils.saveBrowsedVersion(RuntimeEnvironment.getApplication());
			Activity splash = AppRunner.launch(SplashActivity.class, null);
			AppRunner.follow(splash, a -> ShadowAlertDialog.getLatestAlertDialog() != null, 10000);
			AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
			assertNotNull(offer);
			assertTrue(((TextView) offer.findViewById(android.R.id.message)).getText().toString().contains("新版本"));
			// The negative button declines the update, after which the start must go on to the
			// index.
			offer.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			Activity next = AppRunner.follow(splash, a -> !(a instanceof SplashActivity), 10000);
			assertTrue(String.valueOf(next), next instanceof IndexActivity);
		} finally {
			AppRunner.server().store.config().addProperty("verCode", 341);
		}
	}

	@Test
	public void serverDownIsToldAndNothingCrashes() {
		// With the server stopped the start-up request fails; restartServer() in finally brings it
		// back for later tests.
		AppRunner.server().stop();
		try {
			Activity splash = AppRunner.launch(SplashActivity.class, null);
			AppRunner.follow(splash, a -> ShadowAlertDialog.getLatestAlertDialog() != null, 15000);
			AlertDialog told = ShadowAlertDialog.getLatestAlertDialog();
			assertNotNull(told);
			// The title is read only if the latest dialog is still the one found; otherwise the
			// empty string fails the assertion.
			assertEquals("网络提示", ShadowAlertDialog.getLatestAlertDialog() == told ? shadowTitle(told) : "");
		} finally {
			AppRunner.restartServer();
		}
	}

	private static String shadowTitle(AlertDialog d) {
		return String.valueOf(org.robolectric.Shadows.shadowOf(d).getTitle());
	}
}
