/*
 * Shows a message whose title, optional image and content come from intent extras. It falls back
 * to a default title, and an absent content or the literal text null becomes empty. When the
 * application is not waiting for a login, leaving through back or tapping the screen opens
 * SplashActivity.
 */
package cn.dalterex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dalterex.R;
import cn.dalterex.SplashActivity;
import cn.dalterex.YunNanTV;
import cn.dalterex.core.SimpleBaseActivity;
import cn.dalterex.utils.AppNavigator;
import cn.dalterex.utils.BitmapHelper;

/**
 * 消息显示Activity
 */
public class MessageActivity extends SimpleBaseActivity{

	private TextView titleView;
	private ImageView imageView;
	private TextView contentView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppNavigator.trackActivity(this);
		
		setContentView(R.layout.activity_message);
		Intent intent=getIntent();
		
		if(intent==null){
			finish();
		}else{
			String title=intent.getStringExtra("title");
			String img=intent.getStringExtra("img");
			String content=intent.getStringExtra("content");
			// Content is indented with eight spaces when shown.
			if(content==null||"null".equals(content)){
				content="";
			}
			
			this.titleView=(TextView)findViewById(R.id.title);;
			this.imageView=(ImageView)findViewById(R.id.activity_message_image);
			this.contentView=(TextView)findViewById(R.id.activity_message_content);
			
			if(title==null||title.trim().length()==0) title = "消息内容";
			titleView.setText(title);

			if(img!=null&&img.length()>0){
				BitmapHelper.displaySmall(img, imageView);
			}
			contentView.setText("        "+content);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press is handled here. It closes the activity after opening the
		// splash when no login is pending, and false is still returned.
		if( keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){
			YunNanTV app =(YunNanTV)getApplication();	
			if(app!=null&&!app.isPendingLogin()){
				startActivity(new Intent(MessageActivity.this, SplashActivity.class));
			}
			finish();
		}
		return false;
	}

	@Override
	public boolean viewOnClick(View v) {	
		int id = v.getId();
		AppNavigator.hideKeyboard(v);
		YunNanTV app =(YunNanTV)getApplication();
		// With no pending login, any click opens the splash and leaves this activity open. Only
		// while a login is pending does the title icon close it.
		if(app!=null&&!app.isPendingLogin()){
			startActivity(new Intent(MessageActivity.this, SplashActivity.class));
		}else{
			if(id == R.id.iconText){
				finish();
				return true;
			}
		}
		return true;
	}
}
