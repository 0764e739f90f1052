/*
 * Asks the server to resend a verification code for the chosen package to an 11-character phone
 * number. The submit click builds a request with reqNo 1102, the phone and the money amount.
 * handleResponse parses the reply and posts either code 291245 with the server's text or code 3
 * with an error text. onCustomMessage handles 291245 by setting the application's initialized
 * flag, which VipApplyActivity reads on resume, and by showing a dialog backed by
 * VipReVerifyFinishRunnable.
 */
package cn.dalterex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.dalterex.R;
import cn.dalterex.YunNanTV;
import cn.dalterex.bean.ReVerifyResult;
import cn.dalterex.core.SimpleBaseActivity;
import cn.dalterex.utils.DialogUtils;
import cn.dalterex.utils.JsonParser;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class VipReVerifyActivity extends SimpleBaseActivity {

	/**
	 * Package amount from the intent, defaulting to lowThreshold; it is sent as the request's type
	 * and picks the button image.
	 */
	private int money;
	private EditText phoneInput;
	private Button submitButton;
	
	@Override
	protected final void onDataLoaded(){
		
	}
	
    @Override
    public final void onCustomMessage(int msgCode, Object customObj) {
        switch(msgCode){
            // Marks success on the application object; VipApplyActivity finishes itself on its
            // next resume when it sees this flag.
            case 291245:
                YunNanTV app = (YunNanTV)getApplication();
                app.initialized = true;
                
                // Falls back to the default success text when no message object came with the
                // code.
                if(customObj == null){
                	customObj = "验证码重新获取成功，请注意查收短信";
                }
                
                DialogUtils.showDialog(customObj.toString(),
                        new VipReVerifyFinishRunnable(this));
                break;
        }
    }
    
    @Override
    public final boolean handleResponse(String content, boolean b, Object tag){
        // A null parse result sends code 3 with a server-failure text. A code of 0 sends 291245. A
        // null code or any other value sends code 3 with the server's info, or a default text when
        // info is null. Every path returns false.
        ReVerifyResult result = JsonParser.parseReVerifyResult(content);

        if(result == null){
            super.sendMessage(3, "服务端请求失败");
            return false;
        }
        
        String info = result.getInfo();

        if(result.getCode() != null && result.getCode().intValue() == 0){
            super.sendMessage(291245, info == null ? "验证码重新获取成功，请注意查收短信" : info);
        }else{
            super.sendMessage(3, info == null ? "请求失败" : info);
        }
        
        return false;
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		if(intent == null){
			finish();
			return;
		}
		setContentView(R.layout.activity_vip_reverify);
		
		YunNanTV app = (YunNanTV)getApplication();
		money = intent.getIntExtra("money", app.lowThreshold);
		
		phoneInput = (EditText)findViewById(R.id.phonenumber);
		submitButton = (Button)findViewById(R.id.submitgetnum);
		
		if(money == app.lowThreshold){
			submitButton.setBackgroundResource(R.drawable.botton4);
		}else{
			submitButton.setBackgroundResource(R.drawable.botton6);
		}
		
		this.setTitle("重新获取");
	}
	
	@Override
	public void onNewIntent(Intent intent){
		super.onNewIntent(intent);
		if(intent == null){
			finish();
			return;
		}
		YunNanTV app = (YunNanTV)getApplication();
		money = intent.getIntExtra("money", app.lowThreshold);
		
		if(money == app.lowThreshold){
			submitButton.setBackgroundResource(R.drawable.botton4);
		}else{
			submitButton.setBackgroundResource(R.drawable.botton6);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public boolean viewOnClick(View v) {
		if(super.viewOnClick(v)){
			return true;
		}
		int id = v.getId();
		if(id == R.id.submitgetnum){
			String phone = phoneInput.getText().toString().trim();
			// Only the trimmed length is checked. Empty input and any length other than 11 get
			// separate toasts, and no request is sent.
			if (phone.length() == 0) {
				DialogUtils.showToast("请输入手机号");
				return true;
			}
			if (phone.length() != 11) {
				DialogUtils.showToast("手机号长度不正确");
				return true;
			}

			List<NameValuePair> list = new ArrayList<NameValuePair>(4);
			list.add(new BasicNameValuePair("reqNo", "1102"));
			list.add(new BasicNameValuePair("contact", phone));
			// The package amount goes as text; for example, money 10 becomes "10".
			list.add(new BasicNameValuePair("type", money + ""));
			this.request("api", list);

			return true;
		}
		// Returns true for any view, handled or not.
		return true;
	}
}
