/*
 * Collects a first-time profile for the logged-in user (avatar, sex, birthday, marital status,
 * job, area and optional text fields), validates it and hands it to UserInfoUploadThread. With no
 * current user, onCreate and onResume send the user to LoginActivity with "from"="wjsj" and
 * finish. onResume also skips the form when the user already has a positive wid. The avatar is
 * picked in the album picker (request 1011) and then cropped to 160×160. A result with request
 * code 3 carrying a "data" bitmap is saved to the avatar path and sets photoPath. A reply with
 * code 0 in handleResponse becomes message 9997, which opens HomeActivity with to_activity 90028.
 */
package cn.dalterex.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dalterex.R;
import cn.dalterex.YunNanTV;
import cn.dalterex.activity.photo.PicAlbumSelActivity;
import cn.dalterex.bean.HttpResult;
import cn.dalterex.bean.PhotoSelVo;
import cn.dalterex.bean.UgcSelPhotosVo;
import cn.dalterex.bean.UserInfo;
import cn.dalterex.core.SimpleBaseActivity;
import cn.dalterex.utils.AppNavigator;
import cn.dalterex.utils.DateDialogHelper;
import cn.dalterex.utils.DialogUtils;
import cn.dalterex.utils.DictUtils;
import cn.dalterex.utils.ImageCropUtils;
import cn.dalterex.utils.ImageFileUtils;
import cn.dalterex.utils.JsonParser;
import cn.dalterex.utils.PrefUtils;
import cn.dalterex.widget.ChoiceCallback;
import cn.dalterex.widget.IconTextView;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserInfoCompleteActivity extends SimpleBaseActivity implements ChoiceCallback
{
	/** 已选头像的本地路径 */
	String photoPath = null;
	long timestamp;
	
	private static final String[] marryOptions = DictUtils.MARITAL_STATUSES;
	private static final String[] jobOptions = DictUtils.JOB_TYPES;
	
	TextView birthdayView;
	TextView marriageView;
	TextView jobView;
	
	private ImageView avatarView;
	private TextView schoolView;
	private TextView nicknameView;
	private TextView nameView;
	private TextView companyView;
	TextView areaView;
	private TextView hobbyView;
	private TextView signView;
	private IconTextView maleTab;
	private IconTextView femaleTab;
	
	/**
	 * 0 means male and 1 female, as in the "sex" parameter; the value starts at 0, matching the
	 * male tab.
	 */
	int sexIndex = 0;
	
	/**
	 * These stay null until the completion click matches the shown text against the option arrays,
	 * and a null value blocks submission.
	 */
	Integer marriageIndex;
	Integer jobIndex;

	/** 跳转至登录页面 */
	static void openLogin()
	{
		AppNavigator.openActivity(LoginActivity.class);
	}
	
	/** 取当前登录用户，未登录时跳转至登录页面并关闭当前界面 */
	static UserInfo checkLogin(UserInfoCompleteActivity activity)
	{
		YunNanTV app = (YunNanTV) activity.getApplication();
		UserInfo userInfo;
		if (app == null) {
			activity.finish();
			userInfo = null;
		}
		else {
			userInfo = app.getCurrentUser();
			if (userInfo == null) {
				Intent intent = new Intent(activity, LoginActivity.class);
				intent.putExtra("from", "wjsj");
				activity.startActivity(intent);
				activity.finish();
				userInfo = null;
			}
		}
		return userInfo;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		YunNanTV app = (YunNanTV) this.getApplication();
		if (app == null) {
			finish();
			return;
		}
		
		UserInfo userInfo = app.getCurrentUser();
		if(userInfo == null) {
			//切换到登录页面
			Intent intent = new Intent(this, LoginActivity.class);
			intent.putExtra("from", "wjsj");
			startActivity(intent);
			finish();
		}
		else {
			this.setContentView(R.layout.user_complete);
			this.setTitle("个人信息完善");
			
			avatarView = (ImageView)findViewById(R.id.avatar);
			
			nameView = (TextView)findViewById(R.id.u_name);
			
			nicknameView = (TextView)findViewById(R.id.nickname);
			signView = (TextView)findViewById(R.id.u_sign);
			if(null != signView) {
				String hint = PrefUtils.getString(this, "wjsj_sign_hint");
				if (null != hint && hint.length() > 0)
					signView.setHint(hint);
			}
			
			birthdayView = (TextView)findViewById(R.id.birthday);
			marriageView = (TextView) findViewById(R.id.marriage);
			jobView = (TextView) findViewById(R.id.job);
			companyView = (TextView)findViewById(R.id.company);
			schoolView = (TextView) findViewById(R.id.school);
			hobbyView = (TextView)findViewById(R.id.hobby);
			
			areaView = (TextView)findViewById(R.id.area);
			
			//通过定位服务获取当前的城市
			LocationCallback locationCallback = new LocationCallback(this, app); 
			// Starts location with a LocationCallback holding this activity and the app. If the
			// application already knows a city, it fills areaView at once without waiting for the
			// callback.
			app.startLocation(locationCallback);
			if(null != app.getCity()) {
				areaView.setText(app.getCity());
			}
			
			if(null != nameView)
				nameView.setText(userInfo.getName());
			
			maleTab = (IconTextView)findViewById(R.id.male_tab);
			femaleTab = (IconTextView)findViewById(R.id.female_tab);
		}
	}
	
	@Override
	protected final void onCustomMessage(int what, Object arg)
	{
		// Reached after handleResponse sees code 0. Finishing removes this form from the back
		// stack, so Back from the home screen does not return to it.
		if (9997 == what) {
			//更新完用户个人信息后，跳转至吾家首页
			Intent intent = new Intent(this, HomeActivity.class);
			intent.putExtra("to_activity", 90028);
			startActivity(intent);
			finish();
		}
	}
	
	@Override
	public final void onChoice(int index, String value)
	{
		// Index 0 ("重新选择") reopens the album picker with request 1011, as viewOnClick does. Any
		// other index ("编辑") crops the current photoPath to 160×160.
		if (index == 0) {
			PhotoSelVo photoSelect = new PhotoSelVo();
			photoSelect.setType(0);
			Intent intent = new Intent(this, PicAlbumSelActivity.class);
			intent.putExtra("photosel", photoSelect);
			startActivityForResult(intent, 1011);
		}
		else {
			ImageCropUtils.cropImage(photoPath, 160, 160);
		}
	}
	
	@Override
	public final boolean handleResponse(String response, boolean hasError, Object tag)
	{
		// Always returns true. A null parse posts message 0, and a null code or -99 opens
		// LoginActivity. Any other non-zero code posts message 3 with the server info, and 0 posts
		// 9997.
		HttpResult httpResult = JsonParser.parseHttpResult(response);
		if(httpResult == null) {
			super.sendMessage(0, "操作失败");
		} else {
			Integer code = httpResult.getCode();
			if(code == null || code == -99) {
				//非正常的登录，切换至登录界面
				AppNavigator.openActivity(LoginActivity.class);
			}
			else if(code != 0) {
				//服务端出错
				super.sendMessage(3, httpResult.getInfo());
			}
			else {
				super.sendMessage(9997, httpResult.getInfo());
			}
		}
		return true;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnIntent)
	{
		super.onActivityResult(requestCode, resultCode, imageReturnIntent);
		
		// Canceled results and results without an intent are ignored for every request code.
		if (resultCode != Activity.RESULT_OK || imageReturnIntent == null) {
			return;
		}
		
		switch (requestCode) {
		case 1011:
			// Crops the first selected photo to 160×160; a missing or empty list leaves the avatar
			// unchanged.
			UgcSelPhotosVo selected = (UgcSelPhotosVo) imageReturnIntent.getSerializableExtra("selphoto");
			if (selected != null) {
				List<String> photos = selected.getPhotos();
				if (photos != null && photos.size() > 0) {
					ImageCropUtils.cropImage(photos.get(0), 160, 160);
				}
			}
			break;
		case 3: {
			try {
				if(resultCode == Activity.RESULT_OK && imageReturnIntent != null) {
					Bundle extras = imageReturnIntent.getExtras();
					if (extras != null) {
						// The "data" bitmap is written to the avatar path and then read back from
						// disk. If decoding fails, photoPath returns to null, so the completion
						// click still demands an avatar.
						Bitmap photo = (Bitmap) extras.getParcelable("data");
						
						photoPath = ImageFileUtils.getAvatarPath();
						ImageFileUtils.saveBitmap(photo, photoPath);
					}
					
					Bitmap photoBmp = ImageFileUtils.decodeBitmap(photoPath);
					if (photoBmp != null) {
						avatarView.setImageBitmap(photoBmp);
					} else {
						photoPath = null;
					}
				}
			}
			catch (Exception ex) {
				 
			}
			
			break;
		}
		default:
			break;
		}

	}
	
	@Override
	public void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		
		// A null intent closes the screen.
		if(null == intent)
			finish();
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		
		YunNanTV app = (YunNanTV) this.getApplication();
		if (app == null) {
			finish();
			return;
		}
		
		UserInfo userInfo = app.getCurrentUser();
		if(userInfo == null) {
			//切换到登录页面
			Intent intent = new Intent(this, LoginActivity.class);
			intent.putExtra("from", "wjsj");
			startActivity(intent);
			finish();
		}
		else {
			// A positive wid means the profile was already completed. The flag
			// "yrt_wjsj_complete_info" is stored as 1, and the user goes straight to HomeActivity
			// with to_activity 90028, the same as after a successful submit.
			Long wid = userInfo.getWid();
			if (wid != null && wid > 0) {
				//已经完善过信息，跳转至首页
				PrefUtils.saveInt("yrt_wjsj_complete_info", 1);
				
				Intent intent = new Intent(this, HomeActivity.class);
				intent.putExtra("to_activity", 90028);
				startActivity(intent);
				
				finish();
			}
		}
	}
	
	@Override
	public boolean viewOnClick(View v) {
		//先调用父类的动作
		if (super.viewOnClick(v)) {
			return true;
		}
		
		// Stays true for every handled id and becomes false only for ids not listed here.
		boolean consumed = true;
		
		int id = v.getId();
		if (id == R.id.male_tab) {
			// Only a change of sex swaps the tab icons and colors; tapping the already selected
			// tab does nothing.
			if(sexIndex != 0) {
				sexIndex = 0;
				maleTab.setIcon(R.drawable.button_sex_sel, 
						getResources().getColor(R.color.wjsj_male_word));
				femaleTab.setIcon(R.drawable.button_sex,
						getResources().getColor(R.color.wjsj_female_word));
			}
		}
		else if(id == R.id.female_tab) {
			if(sexIndex != 1) {
				sexIndex = 1;
				maleTab.setIcon(R.drawable.button_sex,
						getResources().getColor(R.color.wjsj_female_word));
				femaleTab.setIcon(R.drawable.button_sex_sel, 
						getResources().getColor(R.color.wjsj_male_word));
			}
		}
		else if (id == R.id.birthday) {
			//出生年月
			String birthday = birthdayView.getText().toString();
			// Opens a date dialog seeded with the current text, and the chosen date goes to
			// ValidTextCallback.
			DateDialogHelper.showDateDialog(this, birthday, new ValidTextCallback(this));
		} 
		else if(id == R.id.marriage) {
			//婚姻状况选择
			String currentOption = marriageView.getText().toString();
			// Wheel dialog over the marital options, with the shown text as the current value.
			DialogUtils.showWheelDialog("状态选择", Arrays.asList(marryOptions), -1, 
					currentOption, new UserInfoNameCallback(this));
		}
		else if(id == R.id.job) {
			//职业选择
			String currentOption = jobView.getText().toString();
			DialogUtils.showWheelDialog("职业选择", Arrays.asList(jobOptions), -1, currentOption, 
					new UserInfoSchoolCallback(this));
		}
		else if(id == R.id.avatar_panel || id == R.id.avatar) {
			// Once a photo exists, an action sheet offers re-pick or edit and routes the choice to
			// onChoice. Otherwise the album picker opens directly with request 1011.
			if (photoPath != null) {
				DialogUtils.actionSheet("类型选择", 
					new String[] { "重新选择", "编辑" }, this);	
			}
			else {
				PhotoSelVo photoSelect = new PhotoSelVo();
				photoSelect.setType(0);
				Intent intent = new Intent(this, PicAlbumSelActivity.class);
				intent.putExtra("photosel", photoSelect);
				startActivityForResult(intent, 1011);
			}
		}
		//完成
		else if (id == R.id.btn_complete) {				
			// Checks run in order: avatar, birthday, marital status, job, area present, then area
			// at most 12 characters. The first failure shows a toast and returns true without
			// sending anything.
			if(photoPath == null) {
				DialogUtils.showToast("请上传头像");
				return true;
			}
			
			String nickname = nicknameView.getText().toString().trim();
			String sign = signView.getText().toString().trim();
			
			String birthday = birthdayView.getText().toString().trim();
			
			String marrage = marriageView.getText().toString().trim();
			if(marrage.length() > 0) {
				// Matches the trimmed text to an option; for example, text equal to
				// marryOptions[2] gives marriageIndex 2, sent as "marry"="2". Text that matches no
				// option leaves the earlier index, which is null if nothing ever matched.
				for(int i = 0; i < marryOptions.length; i++) {
					if(marrage.equals(marryOptions[i])) {
						marriageIndex = i;
						break;
					}
				}
			}
			
			String job = jobView.getText().toString().trim();
			if(job.length() > 0) {
				for(int i = 0; i < jobOptions.length; i++) {
					if(job.equals(jobOptions[i])) {
						jobIndex = i;
						break;
					}
				}
			}
			
			String school = schoolView.getText().toString().trim();
			String company = companyView.getText().toString().trim();
			
			String hobby = hobbyView.getText().toString().trim();
			
			String area = areaView.getText().toString().trim();
			if(birthday.length() == 0) {
				DialogUtils.showToast("请完善生日信息");
				return true;
			}
			else if(marriageIndex == null) {
				DialogUtils.showToast("请完善状态信息");
				return true;
			}
			else if(jobIndex == null) {
				DialogUtils.showToast("请完善职业信息");
				return true;
			}
			else if(area.length() == 0) {
				DialogUtils.showToast("请完善常出没地信息");
				return true;
			}
			else if (area.length() > 12) {
				// An area of 13 characters is rejected, while exactly 12 passes.
				DialogUtils.showToast("地区名称太长(12位以内)");
				return true;
			} 
			
			//当前用户的鉴权令牌
			String ltoken = PrefUtils.getString(getBaseContext(), "ltoken");
			
			// sign, nickname, birthday, marry, work, sex and area are always sent, with sign and
			// nickname sent even when empty. school, company, hobby and ltoken are sent only when
			// non-empty.
			Map<String, String> params = new HashMap<String, String>();
			//签名
			params.put("sign", sign);
			
			//昵称
			params.put("nickname", nickname);
			
			params.put("birthday", birthday);
			
			//婚姻状况
			params.put("marry", "" + marriageIndex);
			
			//职业类型
			params.put("work", "" + jobIndex);
			
			//性别
			//0：男，1：女
			params.put("sex", "" + sexIndex);
			
			//学校
			if(school.length() > 0)
				params.put("school", school);
			
			//公司
			if(company.length() > 0)
				params.put("company", company);
			
			//爱好
			if(hobby.length() > 0)
				params.put("hobby", hobby);
			
			//居住地
			params.put("area", area);
			
			//获取当前的用户位置信息
			YunNanTV app = (YunNanTV) getApplication();
			double lat = app.getLatitude();
			double lng = app.getLongitude();
			// Both coordinates must be positive to be sent. For example, 25.04 and 102.71 are
			// added, but 0 or below for either one drops both.
			if(lat > 0 && lng > 0) {
				params.put("lat", "" + lat);
				params.put("lng", "" + lng);
			}
			
			if(null != ltoken && ltoken.length() > 0)
				params.put("ltoken", ltoken);
		
			//异步处理业务，根据回调值显示更新界面
			DialogUtils.showProgressDialog();// 提示用户
			// The thread receives the params, the trimmed area, school, company, hobby and
			// nickname, and the app. The progress dialog is shown just before it starts.
			new UserInfoUploadThread(this, params, area, school, company, hobby, nickname, app).start();
		}
		else {
			consumed = false;
		}
		
		return consumed;
	}
}
