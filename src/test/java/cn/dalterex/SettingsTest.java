/*
 * Robolectric tests that drive the settings page of HomeActivity through the AppRunner helpers and
 * check the effects in PrefUtils, the local cache stores, the files dir and the server's data.
 * Each test opens the page with settings(). The update tests raise the server config's verCode to
 * 400 and put 341 back in a finally block, so a failing assertion does not leave the higher
 * version for later tests that share the server. FeedbackTest.toastGap() runs before the steps
 * whose toast is checked, so the new toast is not held back by an earlier one.
 */
package cn.dalterex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;

import cn.dalterex.activity.HomeActivity;
import cn.dalterex.dao.DataTmpDao;
import cn.dalterex.fragment.CopyrightFragment;
import cn.dalterex.fragment.FeedbackFragment;
import cn.dalterex.utils.ImageFileUtils;
import cn.dalterex.utils.PrefUtils;
import cn.dalterex.widget.SwitchButton;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Settings (90019): the Wi-Fi/3G switches, clear cache, the update check, feedback and about. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	/**
	 * Builds the home screen with HomeShellTest.home() and picks the settings entry of its menu,
	 * returning the same activity with that page shown.
	 */
	static HomeActivity settings() {
		HomeActivity home = HomeShellTest.home();
		HomeShellTest.menu(home, "设置");
		return home;
	}

	@Test
	public void theSwitchesAreKeptAndShownAgain() {
		HomeActivity home = settings();
		SwitchButton wifi = (SwitchButton) home.findViewById(R.id.switch_wifi);
		SwitchButton mobile = (SwitchButton) home.findViewById(R.id.switch_mobile);
		assertTrue(wifi.isChecked() && mobile.isChecked());
		wifi.performClick();
		// The switch changes its state after the click returns, so the check polls for up to 3 s
		// instead of reading isChecked() at once.
		AppRunner.waitUntil(() -> !wifi.isChecked(), 3000);
		// The stored value is the reverse of the switch: the Wi-Fi switch now off is kept as 1,
		// and the mobile switch left on is kept as 0.
		assertEquals(1, PrefUtils.getInt("wifi"));
		assertEquals(0, PrefUtils.getInt("g3"));
		// the page opened again shows what was kept
		home.onBackPressed();
		// Reopening builds the page anew, so the switch states below come from the saved
		// preferences and not from the views already checked.
		HomeShellTest.menu(home, "设置");
		assertFalse(((SwitchButton) home.findViewById(R.id.switch_wifi)).isChecked());
		assertTrue(((SwitchButton) home.findViewById(R.id.switch_mobile)).isChecked());
		// the other entries: feedback and about
		assertTrue(AppRunner.click(home, "用户反馈"));
		assertTrue(home.getCurrentFragment() instanceof FeedbackFragment);
		home.onBackPressed();
		assertTrue(AppRunner.click(home, "关于我们"));
		assertTrue(home.getCurrentFragment() instanceof CopyrightFragment);
	}

	@Test
	public void clearCacheEmptiesTheCachesAfterConfirming() throws Exception {
		// The cache is filled after the page is open: a 3-byte icon file in the video icon dir and
		// a cached entry under key 4, both expected to be gone after confirming.
		HomeActivity home = settings();
		File icon = new File(ImageFileUtils.getVideoIconDir(), "ivideo.jpg");
		icon.getParentFile().mkdirs();
		Files.write(icon.toPath(), new byte[] { 1, 2, 3 });
		DataTmpDao.saveCacheData(4, "{\"words\":[\"x\"]}");
		assertNotNull(DataTmpDao.getCacheString(4));

		assertTrue(AppRunner.click(home, "清空缓存"));
		assertTrue(AppRunner.dialog().toString(), AppRunner.dialog().toString().contains("确定要清空缓存吗"));
		// The dialog alone deletes nothing; the file must still exist until its confirm button is
		// pressed.
		assertTrue(icon.exists());
		FeedbackTest.toastGap();
		assertTrue(AppRunner.clickDialog("确定"));
		assertFalse(icon.exists());
		assertNull(DataTmpDao.getCacheString(4));
		assertEquals("缓存清除成功！", AppRunner.toast());
	}

	@Test
	public void theUpdateCheckOffersTheNewerVersionAndInstallsIt() throws Exception {
		HomeActivity home = settings();
		// the same version: nothing to offer
		FeedbackTest.toastGap();
		assertTrue(AppRunner.click(home, "检查更新"));
		// At the server's current verCode there is nothing newer, so only the up-to-date toast
		// appears and no offer dialog.
		assertTrue(AppRunner.waitUntil(() -> "您当前版本已经是最新的了".equals(AppRunner.toast()), 20000));

		AppRunner.server().store.config().addProperty("verCode", 400);
		try {
			assertTrue(AppRunner.click(home, "检查更新"));
			assertTrue(AppRunner.waitUntil(() -> AppRunner.dialog().contains("新版本修复了若干问题"), 20000));
			assertTrue(AppRunner.dialog().contains("版本更新"));
			assertTrue(AppRunner.clickDialog("确定"));
			// The download ends in an install intent whose data path is the saved package file.
			Intent install = UpdateTest.awaitInstall();
			File apk = new File(install.getData().getPath());
			assertEquals(new File(home.getFilesDir(), "yntv.apk"), apk);
			// The saved file must match byte for byte what the server returns for ynapp/yntv.apk
			// when fetched directly with download().
			assertArrayEquals(download(AppRunner.server().base() + "ynapp/yntv.apk"), Files.readAllBytes(apk.toPath()));
			// The offered version code 400 is written to the "app" preferences; -1 as default
			// makes a missing key fail the check.
			assertEquals(400, home.getSharedPreferences("app", 0).getInt("app_ver_code", -1));
		} finally {
			AppRunner.server().store.config().addProperty("verCode", 341);
		}
	}

	@Test
	public void anUpdateWhosePackageIsMissingClosesTheProgressDialogWithTheFailure() throws Exception {
		HomeActivity home = settings();
		AppRunner.server().store.config().addProperty("verCode", 400);
		try {
			assertTrue(AppRunner.click(home, "检查更新"));
			assertTrue(AppRunner.waitUntil(() -> AppRunner.dialog().contains("新版本修复了若干问题"), 20000));
			// the app's server address has no package: the download is answered 404
			((YunNanTV) home.getApplication()).setBaseUrl(AppRunner.server().base() + "ynapp/gone/");
			assertTrue(AppRunner.clickDialog("确定"));
			ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
			// The progress dialog closing is the sign that the failed download was handled; its
			// title then carries the failure text.
			assertTrue(AppRunner.waitUntil(() -> !progress.isShowing(), 20000));
			assertEquals("下载出现异常，请联系客服!", String.valueOf(shadowOf(progress).getTitle()));
		} finally {
			AppRunner.server().store.config().addProperty("verCode", 341);
		}
	}

	/**
	 * Fetches a URL's whole body as bytes; try-with-resources closes the stream even when reading
	 * fails.
	 */
	static byte[] download(String url) throws Exception {
		try (java.io.InputStream in = new java.net.URL(url).openStream()) {
			return in.readAllBytes();
		}
	}
}
