/*
 * Walks the user-centre screens against the test server's store. Most tests create a user with
 * LoginTest.newUser and drive activities by typing into fields by id, pressing buttons and
 * answering dialogs. AppRunner.follow waits, within a timeout, until its predicate holds for the
 * activity reached. Results are checked on the screen text, on the server-side user object (pwd,
 * nickname, area, ltoken), in the preferences and in the application's current user. centre()
 * builds the UserActivity screen, and login() reaches LoginActivity from it and returns, so one
 * centre can be logged in and out repeatedly.
 */
package cn.dalterex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import cn.dalterex.activity.CollectActivity;
import cn.dalterex.activity.FeedbackReplyActivity;
import cn.dalterex.activity.HistoryActivity;
import cn.dalterex.activity.LoginActivity;
import cn.dalterex.activity.UpdatePwdActivity;
import cn.dalterex.activity.UserActivity;
import cn.dalterex.activity.UserInfoCompleteActivity;
import cn.dalterex.activity.share.WXEntryActivity;
import cn.dalterex.bean.VideoInfo;
import cn.dalterex.dao.CollectDao;
import cn.dalterex.dao.PlayLogDao;
import cn.dalterex.utils.PrefUtils;
import cn.dalterex.utils.ShareUtils;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;

import com.google.gson.JsonObject;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The user centre: completing the profile, changing the password, the play history and the favourites, the feedback
 * replies, logging out; sharing and the WeChat callback.
 */
@RunWith(RobolectricTestRunner.class)
public class UserCentreTest {

	/**
	 * The controller is returned rather than the activity so that login() can later pause and
	 * resume the same centre.
	 */
	static ActivityController<UserActivity> centre() {
		return Robolectric.buildActivity(UserActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), UserActivity.class)).setup();
	}

	@Test
	public void completeTheProfile() {
		// newUser's JsonObject is the server's own record, so later asserts on it read what the
		// server stored.
		JsonObject user = LoginTest.newUser("pw0001");
		LoginTest.remembered(user);
		Activity complete = AppRunner.launch(UserInfoCompleteActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), UserInfoCompleteActivity.class));
		assertTrue(AppRunner.screen(complete).contains(user.get("name").getAsString()));
		LoginTest.nextToast(complete);
		LoginTest.press(complete, R.id.btn_complete);
		// With nothing filled in, the missing avatar is the first thing reported.
		assertEquals("请上传头像", AppRunner.toast());

		LoginTest.pickAvatar(complete, R.id.avatar);
		LoginTest.type(complete, R.id.nickname, "滇池边");
		LoginTest.type(complete, R.id.u_sign, "周末去爬山");
		// The birthday, marriage and job fields each open a picker dialog that is confirmed with
		// its preselected choice.
		LoginTest.press(complete, R.id.birthday);
		assertTrue(AppRunner.clickDialog("确定"));
		LoginTest.press(complete, R.id.marriage);
		assertTrue(AppRunner.clickDialog("确认"));
		LoginTest.press(complete, R.id.job);
		assertTrue(AppRunner.clickDialog("确认"));
		LoginTest.type(complete, R.id.area, "昆明市呈贡区");
		LoginTest.press(complete, R.id.btn_complete);
		// Waits up to 15000 ms while the profile and avatar are sent and the success dialog
		// appears.
		AppRunner.follow(complete, a -> LoginTest.dialogShows("个人信息完善成功"), 15000);
		assertTrue(AppRunner.dialog().toString(), LoginTest.dialogShows("个人信息完善成功"));

		// the server has the profile and a social number; the app marks the profile complete
		assertEquals("滇池边", user.get("nickname").getAsString());
		assertEquals("昆明市呈贡区", user.get("area").getAsString());
		// A positive byte count shows the picked avatar image reached the server.
		assertTrue(user.get("headBytes").getAsInt() > 0);
		YunNanTV app = (YunNanTV) complete.getApplication();
		assertEquals(user.get("wid").getAsLong(), app.getCurrentUser().getWid().longValue());
		assertEquals(1, PrefUtils.getInt("yrt_wjsj_complete_info"));
		assertTrue(AppRunner.clickDialog("知道了"));
		// Dismissing the success dialog finishes the completion screen.
		assertTrue(complete.isFinishing());
	}

	@Test
	public void changeThePassword() {
		JsonObject user = LoginTest.newUser("old111");
		LoginTest.remembered(user);
		Activity centre = centre().get();
		assertTrue(AppRunner.tap(centre, "修改密码"));
		Activity pwd = AppRunner.follow(centre, a -> a instanceof UpdatePwdActivity, 5000);
		assertTrue(pwd instanceof UpdatePwdActivity);

		LoginTest.type(pwd, R.id.org_pwd, "old111");
		LoginTest.type(pwd, R.id.activity_login_password, "new222");
		// "new223" differs from "new222" by one character, so the mismatch is reported before
		// anything is sent.
		LoginTest.type(pwd, R.id.confirm_pwd, "new223");
		LoginTest.nextToast(pwd);
		LoginTest.press(pwd, R.id.edit_tenant_btn);
		assertEquals("确认密码与新密码不一致", AppRunner.toast());
		LoginTest.nextToast(pwd);
		// New and confirm now agree but equal the original, which is the second check.
		LoginTest.type(pwd, R.id.activity_login_password, "old111");
		LoginTest.type(pwd, R.id.confirm_pwd, "old111");
		LoginTest.press(pwd, R.id.edit_tenant_btn);
		assertEquals("新密码与原始密码相同", AppRunner.toast());

		// The wrong original password passes both local checks and so reaches the server, which
		// rejects it; the stored pwd stays "old111".
		LoginTest.type(pwd, R.id.org_pwd, "guess9");
		LoginTest.type(pwd, R.id.activity_login_password, "new222");
		LoginTest.type(pwd, R.id.confirm_pwd, "new222");
		LoginTest.press(pwd, R.id.edit_tenant_btn);
		AppRunner.follow(pwd, a -> LoginTest.dialogShows("原始密码不正确"), 10000);
		assertTrue(AppRunner.dialog().toString(), LoginTest.dialogShows("原始密码不正确"));
		assertEquals("old111", user.get("pwd").getAsString());

		// Only the original field is retyped; the new and confirm fields still hold "new222" from
		// the step before.
		LoginTest.type(pwd, R.id.org_pwd, "old111");
		LoginTest.press(pwd, R.id.edit_tenant_btn);
		AppRunner.follow(pwd, a -> LoginTest.dialogShows("密码修改成功"), 10000);
		assertTrue(AppRunner.dialog().toString(), LoginTest.dialogShows("密码修改成功"));
		assertEquals("new222", user.get("pwd").getAsString());
		assertTrue(AppRunner.clickDialog("知道了"));
		assertTrue(pwd.isFinishing());
	}

	@Test
	public void historyAndFavouritesAreListedAndCleared() {
		Activity centre = centre().get();
		// Two play-log rows and two favourites are stored directly through the DAOs, before either
		// list screen is opened.
		PlayLogDao.savePlayLog(101, "云南新闻联播", null, null, "live/1", 1, 0, "2024-03-01", null);
		PlayLogDao.savePlayLog(102, "七彩云南", null, null, "vod/2", 0, 0, "2024-03-02", null);
		CollectDao.addVideoCollect(new VideoInfo(201L, "香格里拉纪录片", null, null, "vod/201", 0, 0, "2024-03-03", null, null));
		CollectDao.addVideoCollect(new VideoInfo(202L, "普洱茶的故事", null, null, "vod/202", 0, 0, "2024-03-04", null, null));

		assertTrue(AppRunner.click(centre, "播放记录"));
		Activity history = AppRunner.follow(centre, a -> a instanceof HistoryActivity, 5000);
		String rows = AppRunner.screen(history).toString();
		assertTrue(rows, rows.contains("云南新闻联播") && rows.contains("七彩云南"));
		assertTrue(AppRunner.click(history, "清除"));
		assertTrue(AppRunner.dialog().toString(), LoginTest.dialogShows("确定要清除播放记录吗?"));
		assertTrue(AppRunner.clickDialog("确定"));
		assertTrue(AppRunner.screen(history).contains("暂无播放记录"));
		// The DAO check shows the stored log was cleared, not only the list on screen.
		assertFalse(PlayLogDao.hasPlayLog());

		assertTrue(AppRunner.click(centre, "我的收藏"));
		Activity collect = AppRunner.follow(centre, a -> a instanceof CollectActivity, 5000);
		rows = AppRunner.screen(collect).toString();
		assertTrue(rows, rows.contains("香格里拉纪录片") && rows.contains("普洱茶的故事"));
		// a row offers to delete its entry
		assertTrue(AppRunner.tap(collect, "香格里拉纪录片"));
		assertTrue(AppRunner.dialog().toString(), LoginTest.dialogShows("确定要删除该收藏吗?"));
		assertTrue(AppRunner.clickDialog("确定"));
		rows = AppRunner.screen(collect).toString();
		assertTrue(rows, !rows.contains("香格里拉纪录片") && rows.contains("普洱茶的故事"));
		assertTrue(AppRunner.click(collect, "清除"));
		assertTrue(AppRunner.dialog().toString(), LoginTest.dialogShows("确定要清除全部收藏吗?"));
		assertTrue(AppRunner.clickDialog("确定"));
		assertTrue(AppRunner.screen(collect).contains("暂无收藏"));
		assertFalse(CollectDao.hasCollects());
	}

	@Test
	public void feedbackRepliesOpenFromTheCentre() {
		Activity centre = centre().get();
		// nothing says there are replies to read: the entry and its mark are shown
		assertTrue(AppRunner.screen(centre).containsAll(Arrays.asList("反馈回复", "new")));
		assertTrue(AppRunner.click(centre, "反馈回复"));
		Activity replies = AppRunner.follow(centre, a -> a instanceof FeedbackReplyActivity, 5000);
		assertTrue(replies instanceof FeedbackReplyActivity);
	}

	/** Logs in through the login screen the centre's "登录" opens, and comes back to the centre. */
	static void login(ActivityController<UserActivity> c, JsonObject user, String pwd) {
		assertTrue(AppRunner.click(c.get(), "登录"));
		Activity login = AppRunner.follow(c.get(), a -> a instanceof LoginActivity, 5000);
		LoginTest.type(login, R.id.activity_login_account, user.get("name").getAsString());
		LoginTest.type(login, R.id.activity_login_password, pwd);
		LoginTest.press(login, R.id.activity_login_button);
		AppRunner.follow(login, a -> LoginTest.dialogShows("登录成功"), 10000);
		assertTrue(AppRunner.clickDialog("知道了"));
		// Cycling the centre through pause and resume matches returning to it from the login
		// screen, so it shows the new state.
		c.pause().resume();
	}

	@Test
	public void logOutAndInAgain() {
		JsonObject user = LoginTest.newUser("bye123");
		ActivityController<UserActivity> c = centre();
		Activity centre = c.get();
		login(c, user, "bye123");
		// After login the server's record holds an "ltoken" session token.
		assertTrue(user.has("ltoken"));

		assertTrue(AppRunner.click(centre, "退出"));
		// The wait matches any dialog containing "退出"; the exact logout message is checked on the
		// next line.
		AppRunner.follow(centre, a -> LoginTest.dialogShows("退出"), 10000);
		assertTrue(AppRunner.dialog().toString(), LoginTest.dialogShows("您已成功退出登录"));
		// the session ended on the server: the token is no longer valid
		assertFalse(user.has("ltoken"));
		// On the phone the saved token becomes the empty string and the application's current user
		// becomes null.
		assertEquals("", LoginTest.pref("ltoken"));
		assertNull(((YunNanTV) centre.getApplication()).getCurrentUser());
		assertTrue(AppRunner.clickDialog("知道了"));
		assertTrue(AppRunner.screen(centre).toString(), AppRunner.screen(centre).containsAll(Arrays.asList("匿名用户", "登录")));
		// An anonymous centre no longer offers the password change.
		assertFalse(AppRunner.screen(centre).contains("修改密码"));

		// the same centre: in again with a new token, and out again
		login(c, user, "bye123");
		assertTrue(user.has("ltoken"));
		// The second login yields a token that the phone saves, equal to the one on the server.
		assertEquals(user.get("ltoken").getAsString(), LoginTest.pref("ltoken"));
		assertTrue(AppRunner.click(centre, "退出"));
		AppRunner.follow(centre, a -> LoginTest.dialogShows("退出"), 10000);
		assertTrue(AppRunner.dialog().toString(), LoginTest.dialogShows("您已成功退出登录"));
		assertFalse(user.has("ltoken"));
		assertNull(((YunNanTV) centre.getApplication()).getCurrentUser());
	}

	@Test
	public void shareAndTheWeChatCallback() {
		Activity centre = centre().get();
		ShareUtils.showShare(0, 15L, "云南新闻", "今天\n的新闻", "img/news/15.png");
		// Idling runs the work the share call posted to the main looper, so any failure toast has
		// been shown by now.
		shadowOf(Looper.getMainLooper()).idle();
		// the share sheet of the stand-in cancels: nothing failed
		assertFalse(String.valueOf(AppRunner.toast()).contains("分享功能调用失败"));

		// WeChat opens the app through <package>.wxapi.WXEntryActivity
		Intent fromWeChat = new Intent().setClassName(RuntimeEnvironment.getApplication(), "cn.dalterex.wxapi.WXEntryActivity");
		// The class name used is a manifest alias; resolving it must give WXEntryActivity as its
		// target activity.
		assertEquals(WXEntryActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
				.resolveActivity(fromWeChat, 0).activityInfo.targetActivity);
		// The activity is only created, which is enough to call its request handlers directly.
		WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).create().get();
		WXAppExtendObject ext = new WXAppExtendObject();
		ext.extInfo = "来自微信的消息";
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = ext;
		entry.onShowMessageFromWXReq(msg);
		// A show-message request makes the activity toast the message's extInfo text.
		assertEquals("来自微信的消息", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		entry.onGetMessageFromWXReq(msg);
		// A get-message request instead starts SplashActivity.
		assertEquals(SplashActivity.class.getName(), shadowOf(entry).getNextStartedActivity().getComponent().getClassName());
	}
}
