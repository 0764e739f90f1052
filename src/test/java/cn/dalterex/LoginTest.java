/*
 * Robolectric tests drive the login screen and its register, find-password and activation-mail
 * flows against the in-process server from AppRunner.server(), whose store tables (users,
 * sessions, captchas, mails) the tests seed and then inspect. Static helpers create users with the
 * next free uid, set the remembered-login prefs, type into fields, click by id and run the main
 * looper, wait out the toast throttle and answer the album and crop screens for an avatar. Each
 * test acts through the views, waits with AppRunner.follow for a dialog or toast, then asserts on
 * SharedPreferences, the application's current user and the server's rows. Preferences and the
 * store persist across steps within a test, so later steps see what earlier ones left.
 */
package cn.dalterex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.dalterex.activity.LoginActivity;
import cn.dalterex.activity.UserActivity;
import cn.dalterex.activity.UserReMailActivity;
import cn.dalterex.activity.WebActivity;
import cn.dalterex.activity.photo.PicAlbumSelActivity;
import cn.dalterex.bean.UgcSelPhotosVo;
import cn.dalterex.utils.PrefUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * Logging in from the user centre, the checks before a login, the remembered account, registering with a captcha and
 * an avatar, finding the password, the activation mail, and the third-party login the stand-in refuses.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	/** A user of this test alone, in the server's store. */
	static JsonObject newUser(String pwd) {
		// With a null name the user is called "user" plus its uid.
		return newUser(null, pwd);
	}

	/** A user of this test alone, in the server's store, with this name (null: one of its own). */
	static JsonObject newUser(String name, String pwd) {
		JsonObject u = new JsonObject();
		// Holding the store's lock while scanning for the highest uid and inserting keeps two
		// callers that also lock it from taking the same uid.
		synchronized (AppRunner.server().store) {
			// Starting at 0, an empty users table gives uid 1; with uids 3 and 7 present, the new
			// user gets 8.
			long uid = 0;
			for (JsonElement e : AppRunner.server().store.table("users")) {
				uid = Math.max(uid, e.getAsJsonObject().get("uid").getAsLong());
			}
			u.addProperty("uid", uid + 1);
			u.addProperty("name", name != null ? name : "user" + (uid + 1));
			u.addProperty("pwd", pwd);
			u.addProperty("email", u.get("name").getAsString() + "@example.com");
			u.addProperty("active", true);
			AppRunner.server().store.insert("users", u);
		}
		return u;
	}

	/** The user logged in on this phone as the app remembers one on start (prefs read by YunNanTV.loadUser). */
	static void remembered(JsonObject user) {
		// The token exists only in this object and the prefs; the prefs must be written before
		// loadUser, which reads them.
		user.addProperty("ltoken", "lt-test-" + user.get("uid").getAsLong());
		PrefUtils.saveValue(RuntimeEnvironment.getApplication(), "u_id", user.get("uid").getAsString());
		PrefUtils.saveValue(RuntimeEnvironment.getApplication(), "u_name", user.get("name").getAsString());
		PrefUtils.saveValue(RuntimeEnvironment.getApplication(), "ltoken", user.get("ltoken").getAsString());
		((YunNanTV) RuntimeEnvironment.getApplication()).loadUser();
	}

	/**
	 * The tests expect an empty string where nothing is kept for the key.
	 */
	static String pref(String key) {
		return PrefUtils.getString(RuntimeEnvironment.getApplication(), key);
	}

	/**
	 * Only sets the text; the main looper is not run, so nothing posted by listeners happens until
	 * the next press.
	 */
	static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	/** Taps the view (buttons whose text the title shares are reached by id). */
	static void press(Activity a, int id) {
		a.findViewById(id).performClick();
		// Running the looper lets the toasts, dialogs and view changes the click posted happen
		// before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static boolean dialogShows(String text) {
		return AppRunner.dialog().toString().contains(text);
	}

	/** Waits out the app's toast throttle (a toast less than 1.5 s after the last one is dropped). */
	static void nextToast(Activity a) {
		// 1600 ms clears the 1.5 s throttle with a 100 ms margin; follow polls until then, giving
		// up after 5000 ms.
		long end = System.currentTimeMillis() + 1600;
		AppRunner.follow(a, x -> System.currentTimeMillis() > end, 5000);
	}

	/** Picks an avatar as a user does: the album returns a photo, the crop screen returns the 160x160 picture. */
	static void pickAvatar(Activity a, int viewId) {
		press(a, viewId);
		ShadowActivity sa = shadowOf(a);
		// startActivityForResult records the launch in both the for-result list and the plain
		// started list, so both are drained to keep later getNextStartedActivity calls, such as
		// the agreement check, from seeing it.
		ShadowActivity.IntentForResult album = sa.getNextStartedActivityForResult();
		sa.getNextStartedActivity(); // the picker is answered here, not started
		assertEquals(PicAlbumSelActivity.class.getName(), album.intent.getComponent().getClassName());
		UgcSelPhotosVo picked = new UgcSelPhotosVo();
		picked.setPhotos(new ArrayList<String>(Arrays.asList("/sdcard/DCIM/me.jpg")));
		// The "selphoto" extra carries one picked path; the activity answers it by starting the
		// crop.
		sa.receiveResult(album.intent, Activity.RESULT_OK, new Intent().putExtra("selphoto", picked));
		ShadowActivity.IntentForResult crop = sa.getNextStartedActivityForResult();
		sa.getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		assertEquals(3, crop.requestCode);
		// A blank 160x160 bitmap comes back as "data"; the register test later sees its upload as
		// headBytes above zero on the server.
		sa.receiveResult(crop.intent, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(160, 160, Bitmap.Config.ARGB_8888)));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The text of the last progress dialog shown. */
	static String uploadProgress() {
		String text = "";
		// Each shown LoadingDialog overwrites the text, so the last one wins; with none shown the
		// result is "".
		for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
			if (d instanceof cn.dalterex.widget.LoadingDialog) {
				text = ((TextView) d.findViewById(R.id.title)).getText().toString();
			}
		}
		return text;
	}

	@Test
	public void loginFromTheUserCentreShowsTheUser() {
		JsonObject user = newUser("pw1234");
		// Built through a controller rather than AppRunner.launch so the test can pause and resume
		// it after the login.
		ActivityController<UserActivity> c = Robolectric
				.buildActivity(UserActivity.class, new Intent(RuntimeEnvironment.getApplication(), UserActivity.class)).setup();
		Activity centre = c.get();
		// Before any login the centre names the anonymous user.
		assertTrue(AppRunner.screen(centre).contains("匿名用户"));
		assertTrue(AppRunner.click(centre, "登录"));
		Activity login = AppRunner.follow(centre, a -> a instanceof LoginActivity, 5000);
		assertTrue(login instanceof LoginActivity);

		type(login, R.id.activity_login_account, user.get("name").getAsString());
		type(login, R.id.activity_login_password, "pw1234");
		press(login, R.id.activity_login_button);
		// follow waits up to 10 s for the server's answer; the assertion after it prints the
		// dialog if the wait ran out.
		AppRunner.follow(login, a -> dialogShows("登录成功"), 10000);
		assertTrue(AppRunner.dialog().toString(), dialogShows("登录成功"));
		// the token the server gave is kept, the user id too
		assertEquals(user.get("ltoken").getAsString(), pref("ltoken"));
		assertEquals(user.get("uid").getAsString(), pref("u_id"));
		assertTrue(AppRunner.clickDialog("知道了"));
		assertTrue(login.isFinishing());
		// back in the user centre: the user's name, the password panel, "退出"
		c.pause().resume();
		assertTrue(AppRunner.screen(centre).toString(), AppRunner.screen(centre).containsAll(
				Arrays.asList(user.get("name").getAsString(), "修改密码", "退出")));
	}

	@Test
	public void emptyFieldsAndAWrongPasswordAreRefused() {
		JsonObject user = newUser("right1");
		Activity login = AppRunner.launch(LoginActivity.class, null);
		// Waiting first keeps this first toast from being swallowed by the throttle.
		nextToast(login);
		press(login, R.id.activity_login_button);
		assertEquals("请输入帐号", AppRunner.toast());
		nextToast(login);
		// Spaces around the name still count as an account entered; the next refusal is about the
		// missing password.
		type(login, R.id.activity_login_account, "  " + user.get("name").getAsString() + " ");
		press(login, R.id.activity_login_button);
		assertEquals("请输入密码", AppRunner.toast());
		// No session row exists, so neither refusal reached the server's login.
		assertTrue(AppRunner.server().store.rows("sessions", s -> s.get("uid").getAsLong() == user.get("uid").getAsLong()).isEmpty());

		type(login, R.id.activity_login_password, "wrong1");
		press(login, R.id.activity_login_button);
		AppRunner.follow(login, a -> dialogShows("帐号或密码错误"), 10000);
		assertTrue(AppRunner.dialog().toString(), dialogShows("帐号或密码错误"));
		// A failed login leaves the screen open, no token saved and no current user.
		assertFalse(login.isFinishing());
		assertEquals("", pref("ltoken"));
		assertNull(((YunNanTV) login.getApplication()).getCurrentUser());
	}

	@Test
	public void theRememberedAccountFillsThePassword() {
		JsonObject user = newUser("keep99");
		Activity login = AppRunner.launch(LoginActivity.class, null);
		CheckBox remember = (CheckBox) login.findViewById(R.id.checkBox1);
		// The box starts unchecked when no password was remembered.
		assertFalse(remember.isChecked());
		type(login, R.id.activity_login_account, user.get("name").getAsString());
		type(login, R.id.activity_login_password, "keep99");
		remember.performClick();
		press(login, R.id.activity_login_button);
		AppRunner.follow(login, a -> dialogShows("登录成功"), 10000);
		// With the box checked, a successful login stores the password under u_pwd.
		assertEquals("keep99", pref("u_pwd"));

		// the next time the login screen opens, the account and its password are there
		login = AppRunner.launch(LoginActivity.class, null);
		EditText account = (EditText) login.findViewById(R.id.activity_login_account);
		EditText password = (EditText) login.findViewById(R.id.activity_login_password);
		remember = (CheckBox) login.findViewById(R.id.checkBox1);
		assertEquals(user.get("name").getAsString(), account.getText().toString());
		assertEquals("keep99", password.getText().toString());
		assertTrue(remember.isChecked());
		// another account: its password is not offered; the remembered account again: it is
		account.setText("someone");
		// Typing a different account clears the password and unchecks the box; retyping the
		// remembered one restores both.
		assertEquals("", password.getText().toString());
		assertFalse(remember.isChecked());
		account.setText(user.get("name").getAsString());
		assertEquals("keep99", password.getText().toString());
		assertTrue(remember.isChecked());

		// logging in without "记住密码" forgets the password
		remember.performClick();
		press(login, R.id.activity_login_button);
		// Waiting on the token too, since the earlier success dialog alone could already satisfy
		// the wait.
		AppRunner.follow(login, a -> dialogShows("登录成功") && pref("ltoken").length() > 0, 10000);
		// Unchecked, the password is cleared while the account name is kept.
		assertEquals("", pref("u_pwd"));
		assertEquals(user.get("name").getAsString(), pref("u_name"));
	}

	@Test
	public void registerWithCaptchaAndAvatar() {
		Activity login = AppRunner.launch(LoginActivity.class, null);
		Button code = (Button) login.findViewById(R.id.register_code_value);
		// Counting before opening the panel proves exactly one captcha is issued for it.
		int captchas = AppRunner.server().store.table("captchas").size();
		press(login, R.id.to_register);
		assertTrue(AppRunner.screen(login).contains("注册"));
		press(login, R.id.register_agree);
		Intent agreement = shadowOf(login).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), agreement.getComponent().getClassName());
		assertEquals("file:///android_asset/user_notice.html", agreement.getStringExtra("link"));
		// The captcha is ready once the button has an image background and no text.
		AppRunner.follow(login, a -> code.getBackground() != null && code.getText().length() == 0, 10000);
		assertEquals("", code.getText().toString());
		List<JsonObject> issued = AppRunner.server().store.rows("captchas", x -> true);
		assertEquals(captchas + 1, AppRunner.server().store.table("captchas").size());
		// The newest captcha row holds the code a user would read off the image.
		String captcha = issued.get(issued.size() - 1).get("code").getAsString();

		// A name from nanoTime modulo 1,000,000, e.g. reg482913, keeps this user apart from names
		// already in the store.
		String name = "reg" + (System.nanoTime() % 1000000);
		type(login, R.id.activity_register_account, name);
		type(login, R.id.activity_register_password, "abc123");
		type(login, R.id.confirm_pwd, "abc123");
		type(login, R.id.activity_register_email, name + "@example.com");
		type(login, R.id.activity_register_code, captcha);
		type(login, R.id.register_nickname, "春城网友");
		type(login, R.id.register_area, "昆明");
		// no avatar yet: refused before anything is sent
		nextToast(login);
		// Without an avatar the form is refused locally with a toast.
		press(login, R.id.activity_register_button);
		assertEquals("请上传头像", AppRunner.toast());

		pickAvatar(login, R.id.register_avatar);
		press(login, R.id.register_birthday);
		assertTrue(AppRunner.clickDialog("确定"));
		// The date picker's confirmation fills ten characters, a date like 1990-01-02.
		assertTrue(((TextView) login.findViewById(R.id.register_birthday)).getText().length() == 10);
		press(login, R.id.register_status);
		assertTrue(AppRunner.clickDialog("确认"));
		press(login, R.id.register_job);
		assertTrue(AppRunner.clickDialog("确认"));
		// Confirming the pickers untouched keeps their first choice; for the status that is "单身".
		assertEquals("单身", ((TextView) login.findViewById(R.id.register_status)).getText().toString());
		press(login, R.id.female_tab);
		press(login, R.id.activity_register_button);
		AppRunner.follow(login, a -> dialogShows("注册成功"), 15000);
		assertTrue(AppRunner.dialog().toString(), dialogShows("注册成功"));
		// while the avatar went up, the progress dialog told how far
		assertTrue(uploadProgress(), uploadProgress().matches("已完成 \\d+% 请稍等..."));

		List<JsonObject> rows = AppRunner.server().store.rows("users", u -> name.equals(u.get("name").getAsString()));
		assertEquals(1, rows.size());
		JsonObject user = rows.get(0);
		assertEquals("春城网友", user.get("nickname").getAsString());
		assertEquals("昆明", user.get("area").getAsString());
		// The female tab was pressed, and the server records sex 1; "单身" is stored as marry 0.
		assertEquals(1, user.get("sex").getAsInt());
		assertEquals(0, user.get("marry").getAsInt());
		// A positive byte count shows the cropped avatar reached the server.
		assertTrue(user.get("headBytes").getAsInt() > 0);
		// registered is logged in, with a social number
		assertEquals(user.get("ltoken").getAsString(), pref("ltoken"));
		assertEquals(name, ((YunNanTV) login.getApplication()).getCurrentUser().getName());
		assertEquals(user.get("wid").getAsLong(), ((YunNanTV) login.getApplication()).getCurrentUser().getWid().longValue());
		// Exactly one mail went to the new address.
		assertEquals(1, AppRunner.server().store.rows("mails", m -> m.get("to").getAsString().equals(name + "@example.com")).size());
	}

	@Test
	public void aWrongCaptchaOrATakenAccountIsRefused() {
		JsonObject taken = newUser("x12345");
		Activity login = AppRunner.launch(LoginActivity.class, null);
		Button code = (Button) login.findViewById(R.id.register_code_value);
		press(login, R.id.to_register);
		AppRunner.follow(login, a -> code.getBackground() != null && code.getText().length() == 0, 10000);
		type(login, R.id.activity_register_account, taken.get("name").getAsString());
		type(login, R.id.activity_register_password, "abc123");
		// A mismatched confirmation is refused with a toast before anything is sent.
		type(login, R.id.confirm_pwd, "abc124");
		type(login, R.id.activity_register_email, "new@example.com");
		// A code that cannot match the issued captcha, so the server refuses it before checking
		// the account.
		type(login, R.id.activity_register_code, "0000x");
		nextToast(login);
		press(login, R.id.activity_register_button);
		assertEquals("两次输入的密码不一致", AppRunner.toast());
		type(login, R.id.confirm_pwd, "abc123");
		pickAvatar(login, R.id.register_avatar);
		// These fields are filled by typing instead of through the pickers.
		type(login, R.id.register_birthday, "1990-01-02");
		type(login, R.id.register_status, "已婚");
		type(login, R.id.register_job, "教师");
		type(login, R.id.register_area, "大理");
		press(login, R.id.activity_register_button);
		AppRunner.follow(login, a -> dialogShows("验证码错误"), 15000);
		assertTrue(AppRunner.dialog().toString(), dialogShows("验证码错误"));

		// a tap on the image loads another captcha; with it, the account is found taken
		press(login, R.id.register_code_value);
		// Pressing the image requests a new captcha; its text empties once the image is in.
		AppRunner.follow(login, a -> code.getText().length() == 0, 10000);
		List<JsonObject> issued = AppRunner.server().store.rows("captchas", x -> true);
		type(login, R.id.activity_register_code, issued.get(issued.size() - 1).get("code").getAsString());
		press(login, R.id.activity_register_button);
		// With a valid captcha the server reaches the account check and finds the name taken.
		AppRunner.follow(login, a -> dialogShows("该帐号已被注册"), 15000);
		assertTrue(AppRunner.dialog().toString(), dialogShows("该帐号已被注册"));
		// No token is saved after either refusal.
		assertEquals("", pref("ltoken"));
	}

	@Test
	public void findThePassword() {
		JsonObject user = newUser("lost11");
		Activity login = AppRunner.launch(LoginActivity.class, null);
		press(login, R.id.to_find);
		assertTrue(AppRunner.screen(login).contains("找回密码"));
		type(login, R.id.findpwd_account, user.get("name").getAsString());
		// An address other than the registered one is refused by the server.
		type(login, R.id.findpwd_email, "other@example.com");
		press(login, R.id.findpwd_button);
		AppRunner.follow(login, a -> dialogShows("邮箱与注册邮箱不一致"), 10000);
		assertTrue(AppRunner.dialog().toString(), dialogShows("邮箱与注册邮箱不一致"));

		type(login, R.id.findpwd_email, user.get("email").getAsString());
		press(login, R.id.findpwd_button);
		AppRunner.follow(login, a -> dialogShows("新密码已发送"), 10000);
		assertTrue(AppRunner.dialog().toString(), dialogShows("新密码已发送至您的注册邮箱"));
		List<JsonObject> mails = AppRunner.server().store.rows("mails", m -> m.get("to").getAsString().equals(user.get("email").getAsString()));
		assertEquals(1, mails.size());
		// the mailed password is the one that now logs in
		assertEquals(mails.get(0).get("text").getAsString(), user.get("pwd").getAsString());
		press(login, R.id.to_pre_login_1);
		// The back link returns to the login panel.
		assertEquals(View.VISIBLE, login.findViewById(R.id.panel3).getVisibility());
	}

	@Test
	public void theActivationMailIsSentAgain() {
		JsonObject user = newUser("mail12");
		// Set after insert on the same object the server holds, so the account counts as not yet
		// activated.
		user.addProperty("active", false);
		Activity login = AppRunner.launch(LoginActivity.class, null);
		assertTrue(AppRunner.click(login, "未收到验证邮件"));
		Activity remail = AppRunner.follow(login, a -> a instanceof UserReMailActivity, 5000);
		assertTrue(remail instanceof UserReMailActivity);
		type(remail, R.id.email, "not-an-address");
		nextToast(remail);
		press(remail, R.id.btn_confirm);
		// The address format is checked locally with a toast.
		assertEquals("邮箱地址格式不正确", AppRunner.toast());
		type(remail, R.id.email, "nobody@example.com");
		press(remail, R.id.btn_confirm);
		AppRunner.follow(remail, a -> dialogShows("该邮箱尚未注册"), 10000);
		// A well-formed but unknown address is refused by the server.
		assertTrue(AppRunner.dialog().toString(), dialogShows("该邮箱尚未注册"));

		type(remail, R.id.email, user.get("email").getAsString());
		press(remail, R.id.btn_confirm);
		AppRunner.follow(remail, a -> dialogShows("注册激活邮件已重发"), 10000);
		assertTrue(AppRunner.dialog().toString(), dialogShows("注册激活邮件已重发"));
		assertTrue(((YunNanTV) remail.getApplication()).initialized);
		// Exactly one activation mail went to the user's address.
		assertEquals(1, AppRunner.server().store.rows("mails", m -> m.get("to").getAsString().equals(user.get("email").getAsString())).size());
		assertTrue(AppRunner.clickDialog("知道了"));
		// Dismissing the success dialog closes the screen.
		assertTrue(remail.isFinishing());
	}

	@Test
	public void theThirdPartyLoginIsRefused() {
		Activity login = AppRunner.launch(LoginActivity.class, null);
		// The QQ button shows on a plain login screen.
		assertEquals(View.VISIBLE, login.findViewById(R.id.qq_layout).getVisibility());
		assertTrue(AppRunner.click(login, "QQ登录"));
		// refused: the progress closes, no user, still on the login screen
		assertFalse(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
		assertNull(((YunNanTV) login.getApplication()).getCurrentUser());
		assertFalse(login.isFinishing());
		// the social section's login offers no third-party login
		Activity fromSocial = AppRunner.launch(LoginActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("from", "wjsj"));
		// Opened with from=wjsj, the screen hides the QQ button.
		assertEquals(View.GONE, fromSocial.findViewById(R.id.qq_layout).getVisibility());
	}
}
