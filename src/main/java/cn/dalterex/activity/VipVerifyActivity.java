/*
 * Confirms a paid package with a phone number and a verification code. viewOnClick checks the
 * input lengths and sends request 1101 with the package type taken from the "money" extra.
 * handleResponse parses a VerifyResult. On code 0 it updates the application's URLs and page
 * count, then posts message 291245 with the text to show. onCustomMessage handles that message by
 * marking the application initialized and showing a dialog; any failure is posted as message 3
 * with an error text.
 */
package cn.dalterex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.dalterex.R;
import cn.dalterex.YunNanTV;
import cn.dalterex.bean.VerifyResult;
import cn.dalterex.core.SimpleBaseActivity;
import cn.dalterex.utils.DialogUtils;
import cn.dalterex.utils.JsonParser;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class VipVerifyActivity extends SimpleBaseActivity {

	private EditText phoneText, codeText;
	/**
	 * Package type read from the "money" extra, with lowThreshold as the default. It picks the
	 * button background, the default success text and the fee to add, and is sent as "type".
	 */
	private int money;

	@Override
	public final void onCustomMessage(int what, Object obj) {
		// 291245 is the success message posted by handleResponse. A null text falls back to "订购成功"
		// (order succeeded).
		if (what == 291245) {
			((YunNanTV) getApplication()).initialized = true;
			DialogUtils.showDialog(obj == null ? "订购成功" : obj.toString(),
					new VipVerifyFinishRunnable(this));
		}
	}

	@Override
	public final boolean handleResponse(String s, boolean success, Object obj) {
		VerifyResult verifyresult = JsonParser.parseVerifyResult(s);
		// A reply that cannot be parsed is reported as message 3 with "服务端请求失败" (server request
		// failed).
		if (verifyresult == null) {
			super.sendMessage(3, "服务端请求失败");
			return false;
		}
		s = verifyresult.getInfo();
		// Code 0 means the code was verified; a null or any other code goes to the failure path
		// below.
		if (verifyresult.getCode() != null
				&& verifyresult.getCode().intValue() == 0) {
			YunNanTV application = (YunNanTV) getApplication();
			// Info text from the server takes precedence. Only when it is null is a default
			// chosen, and which default depends on whether the low-threshold package was ordered.
			if (s != null)
				;
			else if (money == application.lowThreshold)
				s = "验证成功，您可以免流量观看电视直播\\电视点播\\广播直播和图文新闻了";
			else
				s = "验证成功，您可以免流量观看爱上影视频道的电视\\电视剧\\动漫和综艺节目了";
			// Each non-blank URL in the reply replaces the matching application URL. Missing or
			// blank ones leave the current URL unchanged.
			obj = verifyresult.getApi();
			if (obj != null && ((String) obj).trim().length() > 0)
				application.setBaseUrl((String) obj);
			obj = verifyresult.getVideo();
			if (obj != null && ((String) obj).trim().length() > 0)
				application.setAlternateUrl((String) obj);
			obj = verifyresult.getLive();
			if (obj != null && ((String) obj).trim().length() > 0)
				application.setSecondaryUrl((String) obj);
			obj = verifyresult.getFee();
			// Without a fee in the reply, the package's own threshold is added to the page count;
			// for example, money equal to lowThreshold adds lowThreshold. A fee present in the
			// reply overwrites the count instead.
			if (obj == null) {
				if (money == application.lowThreshold)
					obj = Integer.valueOf(application.lowThreshold);
				else
					obj = Integer.valueOf(application.highThreshold);
				application.addPageCount((Integer) obj);
			} else
				application.setPageCount((Integer) obj);
			super.sendMessage(291245, s);
			return false;
		}
		// Failure keeps the server's info text when there is one, else uses "请求失败" (request
		// failed).
		if (s == null)
			s = "请求失败";
		super.sendMessage(3, s);
		return false;
	}

	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		Intent in = getIntent();
		// A null intent closes the screen before any view is set up.
		if (in == null) {
			finish();
			return;
		}
		setContentView(R.layout.activity_vip_verify);
		YunNanTV application = (YunNanTV) getApplication();
		// The confirm button's background marks which package is being verified.
		money = in.getIntExtra("money", application.lowThreshold);
		phoneText = (EditText) findViewById(R.id.editText_phone);
		codeText = (EditText) findViewById(R.id.editText_captcha);
		Button button = (Button) findViewById(R.id.button_confirm);
		if (money == application.lowThreshold) {
			button.setBackgroundResource(R.drawable.btn_ok_bg_1);
		} else {
			button.setBackgroundResource(R.drawable.btn_ok_bg_2);
		}
		setTitle("输入验证码");
	}

	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (intent == null) {
			finish();
			return;
		} else {
			YunNanTV application = (YunNanTV) getApplication();
			// A new intent changes only the package type; the views are left as they are.
			money = intent.getIntExtra("money", application.lowThreshold);
			return;
		}
	}

	protected void onResume() {
		super.onResume();
	}

	@Override
	public boolean viewOnClick(View view) {
		if (super.viewOnClick(view)) {
			return true;
		}
		int id = view.getId();
		if (id == R.id.button_confirm) {
			// The phone number must be exactly 11 characters and the code exactly 6, after
			// trimming. Each failed check shows a toast and stops before any request is sent.
			String phone = phoneText.getText().toString().trim();
			if (phone.length() == 0) {
				DialogUtils.showToast("请输入手机号");
				return true;
			} else if (phone.length() != 11) {
				DialogUtils.showToast("手机号长度不正确");
				return true;
			}
			String code = codeText.getText().toString().trim();
			if (code.length() == 0) {
				DialogUtils.showToast("请输入验证码");
				return true;
			} else if (code.length() != 6) {
				DialogUtils.showToast("验证码长度不正确");
				return true;
			}
			// Request 1101 carries the phone as "contact", the code as "content" and the package
			// type as "type" to the "api" endpoint.
			List<NameValuePair> params = new ArrayList<NameValuePair>(4);
			params.add(new BasicNameValuePair("reqNo", "1101"));
			params.add(new BasicNameValuePair("contact", phone));
			params.add(new BasicNameValuePair("content", code));
			params.add(new BasicNameValuePair("type", money + ""));
			request("api", params);
		}
		// True is returned for every click that reaches this point, including ids other than the
		// confirm button.
		return true;
	}
}
