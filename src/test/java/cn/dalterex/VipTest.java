package cn.dalterex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.dalterex.activity.IndexActivity;
import cn.dalterex.activity.UserActivity;
import cn.dalterex.activity.VipApplyActivity;
import cn.dalterex.activity.VipReVerifyActivity;
import cn.dalterex.activity.VipVerifyActivity;

import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * VIP packages from the user centre: the apply screen (its SMS to the service number), the code check (a paid
 * order only: the stand-in never pays, the test marks its own order paid), asking for the code again, the two tiers.
 */
@RunWith(RobolectricTestRunner.class)
public class VipTest {

	static ActivityController<UserActivity> centre() {
		return Robolectric.buildActivity(UserActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), UserActivity.class)).setup();
	}

	/** Starts, with its own controller, the activity this one just started. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> ActivityController<T> opened(Activity from, Class<T> type) {
		// Robolectric records a started activity without running it. The recorded intent is taken
		// off the queue and built here.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertNotNull(next);
		assertEquals(type.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(type, next).setup();
	}

	static String phone() {
		// This is 139 plus eight zero-padded digits of nanoTime, 11 digits in all. For example,
		// nanoTime 123456789012 gives 13956789012. A new number per call keeps each test's orders
		// and SMS rows apart.
		return "139" + String.format("%08d", System.nanoTime() % 100000000L);
	}

	/** A package ordered by SMS from this phone, paid as the operator would mark it: the test's own doing. */
	static JsonObject paidOrder(String phone, int type) {
		// type is the package amount: 10 for the TV tier and 15 for the movie tier, as in the
		// tests below.
		JsonObject o = new JsonObject();
		o.addProperty("phone", phone);
		o.addProperty("type", type);
		o.addProperty("paid", true);
		return AppRunner.server().store.insert("vip_orders", o);
	}

	/**
	 * A package of this amount ordered and paid by the test for a phone of its own, whose SMS code this phone then
	 * verifies as a user does (VipVerifyActivity): the server keeps it against this phone. The test removes the order.
	 */
	static JsonObject verifiedOnThisPhone(int type) {
		JsonObject order = paidOrder(phone(), type);
		order.addProperty("code", "246810");
		Activity verify = Robolectric.buildActivity(VipVerifyActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), VipVerifyActivity.class).putExtra("money", type)).setup().get();
		LoginTest.type(verify, R.id.editText_phone, order.get("phone").getAsString());
		LoginTest.type(verify, R.id.editText_captcha, "246810");
		LoginTest.press(verify, R.id.button_confirm);
		AppRunner.follow(verify, a -> LoginTest.dialogShows("验证成功"), 10000);
		assertTrue(AppRunner.dialog().toString(), AppRunner.clickDialog("知道了"));
		return order;
	}

	static YunNanTV app() {
		return (YunNanTV) RuntimeEnvironment.getApplication();
	}

	@Test
	public void applyForTheTvPackageSendsTheSms() {
		Activity centre = centre().get();
		LoginTest.press(centre, R.id.monthVipStatus);
		Activity apply = opened(centre, VipApplyActivity.class).get();
		assertTrue(AppRunner.screen(apply).contains("电视联通包月免流量套餐包订购"));
		assertEquals("第一步：编辑短信“" + app().getServiceType() + "”发送至" + app().getServiceId(),
				((TextView) apply.findViewById(R.id.firststeptext)).getText().toString());
		assertEquals(View.VISIBLE, apply.findViewById(R.id.vip_letter).getVisibility());

		assertTrue(AppRunner.click(apply, "发送短信"));
		Intent sms = shadowOf(apply).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		// The SMS goes to the service number, with the service type as its body.
		assertEquals("smsto://" + app().getServiceId(), sms.getDataString());
		assertEquals(app().getServiceType(), sms.getStringExtra("sms_body"));

		// cancel: back to the centre, nothing ordered
		assertTrue(AppRunner.click(apply, "返回"));
		assertTrue(apply.isFinishing());
		// Leaving the apply screen orders nothing.
		assertFalse(app().isLowThresholdReached());

		// the movie package: its own title and SMS
		LoginTest.press(centre, R.id.yearVipStatus);
		Activity movie = opened(centre, VipApplyActivity.class).get();
		assertTrue(AppRunner.screen(movie).contains("爱上影视联通包月免流量套餐包订购"));
		assertTrue(AppRunner.click(movie, "发送短信"));
		sms = shadowOf(movie).getNextStartedActivity();
		// The movie tier uses the platform number and type instead.
		assertEquals("smsto://" + app().getPlatformId(), sms.getDataString());
		assertEquals(app().getPlatformType(), sms.getStringExtra("sms_body"));
	}

	@Test
	public void theCodeIsCheckedAndAnUnpaidOrderRefused() {
		Activity centre = centre().get();
		LoginTest.press(centre, R.id.monthVipStatus);
		Activity apply = opened(centre, VipApplyActivity.class).get();
		assertTrue(AppRunner.click(apply, "输入验证码"));
		Activity verify = opened(apply, VipVerifyActivity.class).get();

		// Seven digits are refused on the phone before any server call.
		LoginTest.type(verify, R.id.editText_phone, "1390000");
		LoginTest.nextToast(verify);
		LoginTest.press(verify, R.id.button_confirm);
		assertEquals("手机号长度不正确", AppRunner.toast());
		String phone = phone();
		LoginTest.type(verify, R.id.editText_phone, phone);
		// Five digits are refused; six is the accepted length.
		LoginTest.type(verify, R.id.editText_captcha, "12345");
		LoginTest.nextToast(verify);
		LoginTest.press(verify, R.id.button_confirm);
		assertEquals("验证码长度不正确", AppRunner.toast());

		// a well-formed code, but nobody paid for the package: refused, nothing opened
		LoginTest.type(verify, R.id.editText_captcha, "123456");
		LoginTest.press(verify, R.id.button_confirm);
		AppRunner.follow(verify, a -> LoginTest.dialogShows("尚未成功订购"), 10000);
		assertTrue(AppRunner.dialog().toString(), LoginTest.dialogShows("您尚未成功订购该套餐"));
		assertFalse(app().isLowThresholdReached());
		assertFalse(app().initialized);
		assertFalse(verify.isFinishing());

		// asking for the code again for an unpaid order is refused too
		assertTrue(AppRunner.click(apply, "重新获取验证码"));
		Activity again = opened(apply, VipReVerifyActivity.class).get();
		LoginTest.type(again, R.id.phonenumber, phone);
		LoginTest.press(again, R.id.submitgetnum);
		AppRunner.follow(again, a -> LoginTest.dialogShows("尚未成功订购"), 10000);
		assertTrue(AppRunner.dialog().toString(), LoginTest.dialogShows("您尚未成功订购该套餐"));
		// No SMS is stored for a phone without a paid order.
		assertTrue(AppRunner.server().store.rows("sms", s -> s.get("phone").getAsString().equals(phone)).isEmpty());
	}

	@Test
	public void aPaidOrderIsVerifiedAndBothTiersAdd() {
		String phone = phone();
		paidOrder(phone, 10);
		ActivityController<UserActivity> c = centre();
		Activity centre = c.get();
		LoginTest.press(centre, R.id.monthVipStatus);
		ActivityController<VipApplyActivity> applyC = opened(centre, VipApplyActivity.class);
		Activity apply = applyC.get();

		// the code is sent again by SMS; that screen and then the apply screen close
		assertTrue(AppRunner.click(apply, "重新获取验证码"));
		Activity again = opened(apply, VipReVerifyActivity.class).get();
		LoginTest.type(again, R.id.phonenumber, phone);
		LoginTest.press(again, R.id.submitgetnum);
		AppRunner.follow(again, a -> LoginTest.dialogShows("验证码已发送"), 10000);
		assertTrue(AppRunner.dialog().toString(), LoginTest.dialogShows("验证码已发送至" + phone));
		assertTrue(AppRunner.clickDialog("知道了"));
		assertTrue(again.isFinishing());
		// The apply screen closes on resuming after the code was sent; pause and resume drive
		// that.
		applyC.pause().resume();
		assertTrue(apply.isFinishing());
		List<JsonObject> sms = AppRunner.server().store.rows("sms", s -> s.get("phone").getAsString().equals(phone));
		// Exactly one SMS is stored, and its text is the code used below.
		assertEquals(1, sms.size());

		// a wrong code, then the code of the SMS
		LoginTest.press(centre, R.id.monthVipStatus);
		apply = opened(centre, VipApplyActivity.class).get();
		assertTrue(AppRunner.click(apply, "输入验证码"));
		Activity verify = opened(apply, VipVerifyActivity.class).get();
		String code = sms.get(0).get("text").getAsString();
		LoginTest.type(verify, R.id.editText_phone, phone);
		// A wrong code that differs from the real one even if that is 000000.
		LoginTest.type(verify, R.id.editText_captcha, code.equals("000000") ? "111111" : "000000");
		LoginTest.press(verify, R.id.button_confirm);
		AppRunner.follow(verify, a -> LoginTest.dialogShows("验证码不正确"), 10000);
		assertTrue(AppRunner.dialog().toString(), LoginTest.dialogShows("验证码不正确"));
		assertFalse(app().isLowThresholdReached());
		LoginTest.type(verify, R.id.editText_captcha, code);
		LoginTest.press(verify, R.id.button_confirm);
		AppRunner.follow(verify, a -> LoginTest.dialogShows("验证成功"), 10000);
		assertTrue(AppRunner.dialog().toString(), LoginTest.dialogShows("验证成功，您可以免流量观看电视直播"));
		// The TV tier alone reaches the low threshold only.
		assertTrue(app().isLowThresholdReached());
		assertFalse(app().isHighThresholdReached());
		assertTrue(AppRunner.clickDialog("知道了"));
		assertTrue(verify.isFinishing());

		// the next index load (1002) answers the level of the package verified on this phone
		AppRunner.follow(AppRunner.launch(IndexActivity.class, null), a -> AppRunner.screen(a).toString().contains("今日头条"), 15000);
		assertEquals(10, app().getPaidVipFee());

		// the TV package is open now: the centre says so, the apply screen refuses to order it again
		c.pause().resume();
		assertEquals("已开通", ((TextView) centre.findViewById(R.id.monthVipStatus)).getText().toString());
		assertEquals("我要开通", ((TextView) centre.findViewById(R.id.yearVipStatus)).getText().toString());
		LoginTest.press(centre, R.id.monthVipStatus);
		// Pressing an open tier starts no screen.
		assertEquals(null, shadowOf(centre).getNextStartedActivity());
		// The apply screen opened earlier still takes clicks and refuses with a toast.
		LoginTest.nextToast(apply);
		assertTrue(AppRunner.click(apply, "输入验证码"));
		assertEquals("您已经开通电视VIP套餐了", AppRunner.toast());

		// the movie package of the same phone: both tiers are open
		paidOrder(phone, 15);
		LoginTest.press(centre, R.id.yearVipStatus);
		Activity movie = opened(centre, VipApplyActivity.class).get();
		assertTrue(AppRunner.click(movie, "重新获取验证码"));
		again = opened(movie, VipReVerifyActivity.class).get();
		LoginTest.type(again, R.id.phonenumber, phone);
		LoginTest.press(again, R.id.submitgetnum);
		AppRunner.follow(again, a -> LoginTest.dialogShows("验证码已发送"), 10000);
		// Read again, so the latest row holds the movie tier's code.
		sms = AppRunner.server().store.rows("sms", s -> s.get("phone").getAsString().equals(phone));
		assertTrue(AppRunner.click(movie, "输入验证码"));
		verify = opened(movie, VipVerifyActivity.class).get();
		LoginTest.type(verify, R.id.editText_phone, phone);
		LoginTest.type(verify, R.id.editText_captcha, sms.get(sms.size() - 1).get("text").getAsString());
		LoginTest.press(verify, R.id.button_confirm);
		AppRunner.follow(verify, a -> LoginTest.dialogShows("验证成功"), 10000);
		assertTrue(AppRunner.dialog().toString(), LoginTest.dialogShows("验证成功，您可以免流量观看爱上影视频道"));
		assertTrue(app().isLowThresholdReached());
		assertTrue(app().isHighThresholdReached());
		// 10 + 15 = 25: both tiers are paid.
		assertEquals(25, app().getPaidVipFee());
	}
}
