/*
 * Shows the user center: login state, avatar and name, VIP status and optional panels, and routes
 * clicks to login, logout, history, favorites, feedback replies, password change and VIP
 * application. onResume rebuilds the whole visible state from the application's current user and
 * flags each time the screen returns, so changes made on other screens show up. For an account
 * user, logout goes through request("user!logout") and then httpSuccess, which clears the stored
 * credentials. A third-party user instead gets a switch-user flow through ShareSDK, which
 * onDestroy shuts down. onRetry and message 666611 both restore the anonymous look.
 */
package cn.dalterex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qzone.QZone;
import cn.dalterex.R;
import cn.dalterex.YunNanTV;
import cn.dalterex.bean.UserInfo;
import cn.dalterex.core.SimpleBaseActivity;
import cn.dalterex.utils.AppNavigator;
import cn.dalterex.utils.BitmapHelper;
import cn.dalterex.utils.DialogUtils;
import cn.dalterex.utils.PrefUtils;
import cn.dalterex.utils.TouchEffectHelper;

/**
 * 我的中心界面
 */
public class UserActivity extends SimpleBaseActivity
{
	/**
	 * Shared static press-effect listener taken from TouchEffectHelper; onCreate attaches it to
	 * the login button.
	 */
	public static final View.OnTouchListener touchListener = TouchEffectHelper.touchEffectListener;
	
	/** 用户信息区 */
	private View userInfoPanel;
	/** 吾家旅游开通信息 */
	private View vipPanel;
	/** 吾家旅游标题 */
	private View featurePanel;
	/** 我的收藏吾家入口 */
	private View featureEntry;
	
	private TextView nameView;
	private ImageView avatarView;
	/** 吾家游开通状态 */
	private TextView monthVipStatus;
	private TextView yearVipStatus;
	
	/** 登录/退出按钮 */
	private Button loginButton;
	
	/**
	 * Message 666611 resets the screen to the anonymous state: hidden info panel, default name and
	 * avatar, and a yellow "登录" button.
	 */
	@Override
	public final void onCustomMessage(int what, Object arg)
	{
		if (666611 == what)
		{
			DialogUtils.showToast("退出成功");
			userInfoPanel.setVisibility(View.GONE);
			nameView.setText("匿名用户");
			avatarView.setImageResource(R.drawable.avatar_normal);
			loginButton.setTextColor(getResources().getColor(R.color.yellow));
			loginButton.setText("登录");
			loginButton.setBackgroundResource(R.drawable.login_button_bg);
		}
	}
	
	/**
	 * Applies the same anonymous reset as message 666611.
	 */
	@Override
	protected final void onRetry()
	{
		userInfoPanel.setVisibility(View.GONE);
		nameView.setText("匿名用户");
		avatarView.setImageResource(R.drawable.avatar_normal);
		loginButton.setTextColor(getResources().getColor(R.color.yellow));
		loginButton.setText("登录");
		loginButton.setBackgroundResource(R.drawable.login_button_bg);
	}
	
	@Override
	protected final void onDataLoaded()
	{
		
	}
	
	/**
	 * Clears the login state by removing the stored ltoken and cached password and dropping the
	 * application's current user, then posts message 5 with the url to the base class.
	 */
	@Override
	public void httpSuccess(String url, Object tag)
	{
		requestInFlight = false;
		PrefUtils.removePref(this, "ltoken");//清除本地的ltoken
		((YunNanTV) getApplication()).setCurrentUser(null);
		//清除本地缓存的用户名密码
		PrefUtils.removePref(this, "u_pwd");
		
		super.sendMessage(5, url);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		this.setContentView(R.layout.user);
		
		userInfoPanel = this.findViewById(R.id.user_info_panel);
		nameView = (TextView) this.findViewById(R.id.user_name);
		monthVipStatus = (TextView) this.findViewById(R.id.monthVipStatus);
		yearVipStatus = (TextView) this.findViewById(R.id.yearVipStatus);
		loginButton = (Button) this.findViewById(R.id.login_button);
		loginButton.setOnTouchListener(touchListener);
		
		avatarView = (ImageView) this.findViewById(R.id.user_avatar);
		
		featurePanel = this.findViewById(R.id.feature_wojiazu);
		vipPanel = this.findViewById(R.id.vip_panel);
		featureEntry = this.findViewById(R.id.wjsj_collect_entry);
		
		//设置标题
		this.setTitle("用户中心");
		
		// An unset preference reads as 0, so the new-reply badge and the reply entry show both
		// when the flag is unset and when it is 0; any other value hides both.
		if (PrefUtils.getInt("hasFeedbackReply", 0) == 0) {
			findViewById(R.id.new_icon).setVisibility(View.VISIBLE);
			findViewById(R.id.user_feedback_reply).setVisibility(View.VISIBLE);
		}
		else {
			findViewById(R.id.new_icon).setVisibility(View.GONE);
			findViewById(R.id.user_feedback_reply).setVisibility(View.GONE);
		}		
	}
	
	/**
	 * 在Activity的onDestroy()方法中调用
	 */
	@Override
	public void onDestroy() {
		// Pairs with ShareSDK.initSDK in the third-party switch-user click and releases the SDK
		// before the activity is torn down.
		ShareSDK.stopSDK(this);
		super.onDestroy();
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		
		//获取当前用户信息
		YunNanTV app = (YunNanTV) this.getApplication();
		app.initialized = false;
		UserInfo userInfo = app.getCurrentUser();
		
		// With no user, the screen shows the anonymous layout, with the default avatar and a
		// yellow login button.
		if (userInfo == null)
		{
			//用户信息面板去掉
			userInfoPanel.setVisibility(View.GONE);
			nameView.setText("匿名用户");
			
			loginButton.setTextColor(this.getResources().getColor(R.color.yellow));
			loginButton.setText("登录");
			loginButton.setBackgroundResource(R.drawable.login_button_bg);
			avatarView.setImageResource(R.drawable.avatar_normal);
		}
		else
		{
			// A uid of null or -2 marks a third-party login. The password panel stays hidden, and
			// the avatar loads only when the head URL is non-null; otherwise the image view keeps
			// what it already shows.
			if(null == userInfo.getUid() || -2 == userInfo.getUid()) {
				//第三方登录，不支持修改密码
				userInfoPanel.setVisibility(View.GONE);
				String avatarUrl = userInfo.getHead();
				if (null != avatarUrl) {
					BitmapHelper.displaySmall(avatarUrl, avatarView);
				}
			}
			else {
				//用户信息面板加上
				userInfoPanel.setVisibility(View.VISIBLE);
				String avatarUrl = userInfo.getHead();
				// Account users get the password panel, and an empty or missing head URL falls
				// back to the default avatar.
				if (avatarUrl != null && avatarUrl.length() > 0) {
					BitmapHelper.displaySmall(avatarUrl, avatarView);
				} else {
					avatarView.setImageResource(R.drawable.avatar_normal);
				}
			}
			nameView.setText(app.getCurrentUser().getName());//用户名
			
			// Every logged-in user, account or third-party, gets the white "退出" button.
			loginButton.setTextColor(this.getResources().getColor(R.color.white));
			loginButton.setText("退出");
			loginButton.setBackgroundResource(R.drawable.logout_button_bg);
		}
		
		// Each VIP line reads "已开通" when its threshold is reached and "我要开通" otherwise, matching
		// the click checks that open VipApplyActivity only while a threshold is not reached.
		if (app.isLowThresholdReached())
			monthVipStatus.setText("已开通");
		else
			monthVipStatus.setText("我要开通");
		if (app.isHighThresholdReached())
			yearVipStatus.setText("已开通");
		else
			yearVipStatus.setText("我要开通");
		
		// vip_panel follows isGpsEnabled, while the feature title and favorites entry follow
		// isLocationEnabled.
		if(app.isGpsEnabled()) {
			vipPanel.setVisibility(View.VISIBLE);
		}
		else {
			vipPanel.setVisibility(View.GONE);
		}

		if(app.isLocationEnabled()) {
			featurePanel.setVisibility(View.VISIBLE);
			featureEntry.setVisibility(View.VISIBLE);
		}
		else {
			featurePanel.setVisibility(View.GONE);
			featureEntry.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Returns true for every click the base class has not already handled.
	 */
	@Override
	public boolean viewOnClick(View v)
	{
		//先调用父类的动作
		if (super.viewOnClick(v))
			return true;
		
		int id = v.getId();
		//用户头像
		if (id == R.id.user_avatar)
		{ 
			// This avatar check stands apart from the if/else chain below. A logged-in user opens
			// the profile edit screen; otherwise the tap does nothing.
			YunNanTV app = (YunNanTV) getApplication();
			if(app != null && app.getCurrentUser() != null) {
				startActivity(new Intent(this, WjsjUserInfoEditActivity.class));
			}
		}
		//登录/退出
		if (id == R.id.login_button)
		{
			//未登录，跳转至登录页面; 已登录的正常用户，退出；从第三方登录的用户，提供切换用户功能
			UserInfo userInfo = ((YunNanTV) getApplication()).getCurrentUser();
			// With no user, the tap opens LoginActivity; the uid test below uses the same
			// third-party rule as onResume.
			if (userInfo == null)
			{
				//跳转至登录页面
				AppNavigator.openActivity(LoginActivity.class);
			}
			else
			{
				if(null == userInfo.getUid() || -2 == userInfo.getUid()) {
					//第三方登录，切换用户;
					ShareSDK.initSDK(this);
					// For a third-party user, the app initializes ShareSDK, binds a
					// ShareActionListener to QZone and calls showUser(null), so switching goes
					// through QZone instead of the logout request.
					Platform qzone = ShareSDK.getPlatform(this, QZone.NAME);
					qzone.setPlatformActionListener(new ShareActionListener(this));
					qzone.showUser(null);
				}
				else {
					//正常用户登录
					//请求注销
					super.request("user!logout", null);
				}
			}
		}
		else if (id == R.id.user_history)
		{
			AppNavigator.openActivity(HistoryActivity.class);
		}
		else if(id == R.id.user_collection) {
			startActivity(new Intent(this, CollectActivity.class));
		}
		else if(id == R.id.user_feedback_reply) {
			AppNavigator.openActivity(FeedbackReplyActivity.class);
		}
		else if(id == R.id.user_info_panel) {
			//修改密码
			startActivity(new Intent(this, UpdatePwdActivity.class));
		}
		else if(id == R.id.monthVipStatus || id == R.id.vip_panel) {
			//开通优惠
			YunNanTV app = (YunNanTV) getApplication();
			// Month option: opens VipApplyActivity with lowThreshold as the "money" extra only
			// while that threshold is unmet; once it is reached, the tap is ignored.
			if (!app.isLowThresholdReached()) {
				Intent intent = new Intent(this, VipApplyActivity.class);
				intent.putExtra("money", app.lowThreshold);
				startActivity(intent);
			}
		}
		else if(id == R.id.yearVipStatus || id == R.id.wjsj_collect_entry) {
			//加入会员
			YunNanTV app = (YunNanTV) getApplication();
			// Year option: follows the same rule using highThreshold.
			if (!app.isHighThresholdReached()) {
				Intent intent = new Intent(this, VipApplyActivity.class);
				intent.putExtra("money", app.highThreshold);
				startActivity(intent);
			}
		}
		
		return true;
	}
}
