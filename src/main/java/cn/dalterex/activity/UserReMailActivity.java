/*
 * Resends the registration activation email. A valid address is posted to the backup UGC URL plus
 * "reg!email", and handleResponse turns the parsed reply into either message 3 or message 291245.
 * Message 291245 marks the application initialized and shows the success dialog.
 */
package cn.dalterex.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.dalterex.R;
import cn.dalterex.YunNanTV;
import cn.dalterex.bean.ReVerifyResult;
import cn.dalterex.core.ServerConfig;
import cn.dalterex.core.SimpleBaseActivity;
import cn.dalterex.utils.DialogUtils;
import cn.dalterex.utils.JsonParser;
import cn.dalterex.utils.Validators;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 重发注册邮件
 */
public class UserReMailActivity extends SimpleBaseActivity
{
	private EditText emailView;
	
	@Override
	protected final void onDataLoaded()
	{
		
	}
	
	@Override
	public final void onCustomMessage(int what, Object arg)
	{
		if (291245 == what)
		{
			// 邮件重发成功
			((YunNanTV) this.getApplication()).initialized = true;
			// A null argument falls back to the default success text.
			String info = arg == null ? "注册激活邮件重发成功，请登录邮箱激活" : arg.toString();
			DialogUtils.showDialog(info, new UserReMailFinishRunnable(this));
		}
	}
	
	@Override
	public final boolean handleResponse(String response, boolean hasError, Object tag)
	{
		// Returns false in every case. A null parse, a null code or any non-zero code posts
		// message 3 with the server info or a default text, and code 0 posts 291245.
		ReVerifyResult result = JsonParser.parseReVerifyResult(response);
		if(null == result) {
			super.sendMessage(3, "服务端请求失败");
		} else {
			String info = result.getInfo();
			if(null == result.getCode() || result.getCode() != 0) {
				super.sendMessage(3, (null == info) ? "请求失败" : info);
			} else {
				//注册激活邮件重发成功
				super.sendMessage(291245, null == info ? "注册激活邮件重发成功，请登录邮箱激活" : info);
			}
		}
		return false;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		if(null == this.getIntent()) {
			finish();
			return;
		}
		
		//界面填充
		this.setContentView(R.layout.user_remail);
		
		//初始化组件
		emailView = (EditText)findViewById(R.id.email);
		this.setTitle("重发注册验证邮件");
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	public boolean viewOnClick(View v)
	{
		if (super.viewOnClick(v))
			return true;
		
		int id = v.getId();
		if (id == R.id.btn_confirm) {
			String email = emailView.getText().toString().trim();
			// An empty input or a bad format shows a toast and sends nothing; only a valid address
			// reaches the request.
			if (email.length() == 0) {
				DialogUtils.showToast("请输入注册时所填写的邮件地址");
			}
			else if(!Validators.isValidEmail(email)) {
				DialogUtils.showToast("邮箱地址格式不正确");
			}
			else {
				//执行重新发送邮件功能
				List<NameValuePair> params = new ArrayList<NameValuePair>(4);
				params.add(new BasicNameValuePair("email", email));
				
				String requestUrl = ServerConfig.getInstance().getUgcBackupUrl() + "reg!email";
				super.request(requestUrl, params);
			}
		}
		
		// Every click the base class did not handle is reported as consumed.
		return true;
	}
}
