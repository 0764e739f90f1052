/*
 * Changes the logged-in user's password. The click handler checks the three fields and sends old
 * and new passwords, plus the stored login token if there is one, to user/updatePwd. The reply is
 * parsed into an HttpResult: code 0 sends the server text as message 4. Any other code sends it as
 * message 3, and an unreadable reply sends a fixed failure text.
 */
package cn.dalterex.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.dalterex.R;
import cn.dalterex.bean.HttpResult;
import cn.dalterex.core.SimpleBaseActivity;
import cn.dalterex.utils.DialogUtils;
import cn.dalterex.utils.JsonParser;
import cn.dalterex.utils.PrefUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 修改密码
 */
public class UpdatePwdActivity extends SimpleBaseActivity {

	private EditText oldPasswordField;
	private EditText newPasswordField;
	private EditText confirmPasswordField;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_update_password);
		
		oldPasswordField = (EditText)this.findViewById(R.id.org_pwd);
		newPasswordField = (EditText)this.findViewById(R.id.activity_login_password);
		confirmPasswordField = (EditText)this.findViewById(R.id.confirm_pwd);
		
		setTitle("修改密码");
	}
	
	@Override
	protected final void onDataLoaded() {
	}
	
	@Override
	protected void onResume(){
		super.onResume();
	}

	@Override
	public final boolean handleResponse(String json, boolean cache, Object param) {
		HttpResult hr = (HttpResult)JsonParser.parseWithType(json, new UpdatePwdHttpResultType(this).getType());
		if(hr!=null&&hr.getCode()!=null){
			if(hr.getCode() == 0){
				super.sendMessage(4, hr.getInfo());
				return true;
			}
			super.sendMessage(3, hr.getInfo());
			return true;
		}
		super.sendMessage(3, "更改密码失败");
		return true;
	}
	
	@Override
	public boolean viewOnClick(View v) {
		
		// The base class gets the click first; the form logic runs only when it returns false.
		if(!super.viewOnClick(v)){
			int id = v.getId();		
			if(id == R.id.edit_tenant_btn){
				String orgPwd = this.oldPasswordField.getText().toString().trim();
				if(orgPwd.length()==0){
					DialogUtils.showToast("请输入原始密码");
					return true;
				}
				String newPwd = this.newPasswordField.getText().toString().trim();
				if(newPwd.length()==0){
					DialogUtils.showToast("请输入新密码");
					return true;
				}
				String confirmPwd = this.confirmPasswordField.getText().toString().trim();
				if(confirmPwd.length()==0){
					DialogUtils.showToast("请输入确认密码");
					return true;
				}
				// After the empty checks, the new password must match its confirmation and must
				// differ from the old one, compared after trimming.
				if(!newPwd.equals(confirmPwd)){
					DialogUtils.showToast("确认密码与新密码不一致");
					return true;
				}
				if(newPwd.equals(orgPwd)){
					DialogUtils.showToast("新密码与原始密码相同");
					return true;
				}
				List<NameValuePair> nvps=new ArrayList<NameValuePair>(4);
				nvps.add(new BasicNameValuePair("oldpwd",orgPwd));
				nvps.add(new BasicNameValuePair("pwd",newPwd));				
				String token = PrefUtils.getString(getBaseContext(), "ltoken");
				// The token is added only when one is stored and not empty; otherwise the request
				// goes without it.
				if(token!=null&&token.length()>0){
					nvps.add(new BasicNameValuePair("ltoken",token));
				}
				request("user/updatePwd", nvps);
				return true;
			}else if(id == R.id.back_view){
				finish();
				return true;
			}
		}
		return true;
	}
}
