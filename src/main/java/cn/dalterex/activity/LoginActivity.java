/*
 * Runs the sign-in screen, which swaps between three panels: login, registration and password
 * recovery. Clicks are routed through viewOnClick, which checks the form fields and then sends a
 * login or password-recovery request, or starts an avatar upload thread for registration. Server
 * replies come back through shouldHandleResponse and handleResponse, keyed by the integer passed
 * with each request. On a successful login or registration, the token, user id, head, account name
 * and password go into preferences, and the user is set on the application. The avatar is picked
 * from an album, cropped, and saved to a file whose path gates registration.
 */
package cn.dalterex.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qzone.QZone;
import cn.dalterex.R;
import cn.dalterex.YunNanTV;
import cn.dalterex.activity.photo.PicAlbumSelActivity;
import cn.dalterex.bean.PhotoSelVo;
import cn.dalterex.bean.UgcSelPhotosVo;
import cn.dalterex.bean.UserInfo;
import cn.dalterex.core.ServerConfig;
import cn.dalterex.core.SimpleBaseActivity;
import cn.dalterex.utils.AppNavigator;
import cn.dalterex.utils.BitmapHelper;
import cn.dalterex.utils.DialogUtils;
import cn.dalterex.utils.DateDialogHelper;
import cn.dalterex.utils.DictUtils;
import cn.dalterex.utils.ImageCropUtils;
import cn.dalterex.utils.ImageFileUtils;
import cn.dalterex.utils.JsonParser;
import cn.dalterex.utils.PrefUtils;
import cn.dalterex.utils.chat.MyChatUtils;
import cn.dalterex.widget.ChoiceCallback;
import cn.dalterex.widget.IconTextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class LoginActivity extends SimpleBaseActivity implements ChoiceCallback{

	private EditText loginAccount;
	
	private View loginPanel;
	
	private View registerPanel;
	private View findPanel;
	
	
	
	
	
	/**
	 * Path of the saved avatar file. While it is null, registration is refused and tapping the
	 * avatar opens the album directly instead of the action sheet.
	 */
	String avatarPath=null;
	
	private IconTextView toRegister;
	
	private ImageView avatarView;
	
	
	/**
	 * 0 when the male tab is selected, 1 for the female tab; sent unchanged as the sex parameter.
	 */
	int sex = 0;
	EditText loginPassword;
	CheckBox rememberBox;
	/**
	 * Set true in onCreate when a saved password is restored. After a successful login it decides
	 * whether u_pwd is stored or removed.
	 */
	boolean rememberPassword = false;
	
	
	private EditText registerAccount;
	private EditText registerPassword;
	private EditText registerConfirm;  
	private EditText registerEmail;

	private EditText registerCode;
	
	private EditText forgotAccount;
	private EditText forgotEmail;
	private IconTextView maleTab;
	private IconTextView femaleTab;
	
	
	private TextView signView;
	private TextView nicknameView;
	TextView birthdayView;
	TextView statusView;
	
	TextView jobView;
	private TextView companyView;
	private TextView hobbyView;

	TextView areaView;
	private TextView schoolView;
	
	
	private static final String[] marriageOptions = DictUtils.MARITAL_STATUSES;
	
	private static final String[] jobOptions = DictUtils.JOB_TYPES;
	
	/**
	 * Positions of the chosen labels in marriageOptions and jobOptions. They are filled only while
	 * registering and stay null until a label matches.
	 */
	Integer marriageIndex;
	Integer jobIndex;
	
	long timestamp;
	
	
	private Button codeButton;
	/**
	 * Guards the captcha image request so it is issued at most once, until refreshUserAvatar
	 * clears it.
	 */
	boolean codeRequested = false;
	
	/**
	 * Records whether ShareSDK was initialised here, so onDestroy stops it only in that case.
	 */
	private boolean qqLoginShown = true;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_login);
		setTitle("登录");
		
		
		findPanel=findViewById(R.id.panel2);
		loginPanel=findViewById(R.id.panel3);
		registerPanel=findViewById(R.id.panel4);
		
		loginAccount=(EditText)loginPanel.findViewById(R.id.activity_login_account);
		loginPassword=(EditText)loginPanel.findViewById(R.id.activity_login_password);
		rememberBox=(CheckBox)loginPanel.findViewById(R.id.checkBox1);
		forgotAccount=(EditText)findPanel.findViewById(R.id.findpwd_account);
		forgotEmail=(EditText)findPanel.findViewById(R.id.findpwd_email);
		
		registerAccount=(EditText)registerPanel.findViewById(R.id.activity_register_account);
		registerPassword=(EditText)registerPanel.findViewById(R.id.activity_register_password);
		registerConfirm=(EditText)registerPanel.findViewById(R.id.confirm_pwd);
		registerEmail=(EditText)registerPanel.findViewById(R.id.activity_register_email);
		registerCode=(EditText)registerPanel.findViewById(R.id.activity_register_code);
		codeButton=(Button)registerPanel.findViewById(R.id.register_code_value);
		
		View qq=loginPanel.findViewById(R.id.qq_layout);
		
		// A stored value of 0 shows the QQ entry. The intent extra from equal to wjsj forces the
		// value to 1, which hides it whatever the preference says.
		int show_qq_login = PrefUtils.getInt("show_qq_login");
		Intent intent = getIntent();
		if(intent!=null && "wjsj".equals(intent.getStringExtra("from"))){
			show_qq_login = 1;
		}
		if(show_qq_login==0){
			qqLoginShown = true;
			qq.setVisibility(View.VISIBLE);
			ShareSDK.initSDK(this);
		}else{
			qqLoginShown = false;
			qq.setVisibility(View.GONE);
		}
		
		
		avatarView=(ImageView)registerPanel.findViewById(R.id.register_avatar);
		nicknameView=(TextView)registerPanel.findViewById(R.id.register_nickname);
		
		signView=(TextView)registerPanel.findViewById(R.id.register_sign);
		
		if(signView!=null){
			String signHint=PrefUtils.getString(this, "wjsj_sign_hint");
			if(signHint!=null&&signHint.length()>0){
				signView.setHint(signHint);
			}
		}
		
		birthdayView=(TextView)registerPanel.findViewById(R.id.register_birthday);
		statusView=(TextView)registerPanel.findViewById(R.id.register_status);
		
		jobView=(TextView)registerPanel.findViewById(R.id.register_job);
		companyView=(TextView)registerPanel.findViewById(R.id.register_company);
		schoolView=(TextView)registerPanel.findViewById(R.id.register_school);
		
		hobbyView=(TextView)registerPanel.findViewById(R.id.register_hobby);
		
		areaView=(TextView)registerPanel.findViewById(R.id.register_area);
		
		maleTab=(IconTextView)registerPanel.findViewById(R.id.male_tab);
		femaleTab=(IconTextView)registerPanel.findViewById(R.id.female_tab);
		
		
		// Any stored login token is cleared as soon as this screen opens, so only a fresh login or
		// registration sets it again.
		PrefUtils.removePref(this, "ltoken");
		
		YunNanTV app=(YunNanTV)getApplication();
		app.startLocation(new LoginLocationListener(this, app));
		// Prefills the area field when the application already knows a city; the location listener
		// started above is given the activity as well.
		if(app.getCity()!=null){
			areaView.setText(app.getCity());
		}
		
		String username=PrefUtils.getString(LoginActivity.this, "u_name");
		if(username!=null&&username.trim().length()>0){
			String password=PrefUtils.getString(LoginActivity.this, "u_pwd");
			
			if(password!=null&&password.trim().length()>0){
				loginPassword.setText(password);
				rememberBox.setChecked(true);
				rememberPassword=true;
			}
			// The watcher is added before setText, so it also receives the prefilled account text.
			loginAccount.addTextChangedListener(new SavedAccountWatcher(LoginActivity.this, password, username));
			loginAccount.setText(username);
		}
		
		// The listener is attached after setChecked(true), so restoring the saved state does not
		// fire it.
		rememberBox.setOnCheckedChangeListener(new RememberCheckListener(LoginActivity.this));

	}
	
	
	@Override
	protected final void onDataLoaded() {
	}


	@Override
	public void onDestroy() {
		if(qqLoginShown){
			ShareSDK.stopSDK(this);
		}
		super.onDestroy();
		
	}


	@Override
	protected void onResume() {
		super.onResume();
	}
	
	

	@Override
	public boolean viewOnClick(View v) {
		int id=v.getId();
		// The keyboard is hidden for every click before the branch is chosen.
		AppNavigator.hideKeyboard(v);
		if(id==R.id.iconText){
			// The title icon acts as back: it closes the activity from the login panel, and from
			// the other panels it returns to login.
			if(loginPanel.getVisibility()==View.VISIBLE){
				finish();
			}else{
				setTitle("登录");
				loginPanel.setVisibility(View.VISIBLE);
				registerPanel.setVisibility(View.GONE);
				findPanel.setVisibility(View.GONE);
			}
		}else if(id==R.id.register_photo||id==R.id.register_avatar){
			// With an avatar already saved, an action sheet offers reselect or edit, and onChoice
			// handles the answer. Otherwise the album opens with request code 1011.
			if(avatarPath!=null){
				DialogUtils.actionSheet("类型选择", new String[]{"重新选择","编辑"}, this);
			}else{
				PhotoSelVo vo=new PhotoSelVo();
				vo.setType(0);
				Intent intent=new Intent(LoginActivity.this, PicAlbumSelActivity.class);
				intent.putExtra("photosel", vo);
				startActivityForResult(intent, 1011);
			}
			
		}else if(id==R.id.male_tab){
			// Icons are swapped only when the selection actually changes; tapping the active tab
			// does nothing.
			if(sex!=0){	
				sex=0;
				maleTab.setIcon(R.drawable.m_cb_on, getResources().getColor(R.color.title_color1));
				femaleTab.setIcon(R.drawable.m_cb_off, getResources().getColor(R.color.text_color));
			}
		}else if(id==R.id.female_tab){
			if(sex!=1){
				sex=1;
				maleTab.setIcon(R.drawable.m_cb_off, getResources().getColor(R.color.text_color));
				femaleTab.setIcon(R.drawable.m_cb_on, getResources().getColor(R.color.title_color1));
				
			}
		

		}else if(id==R.id.register_birthday){
			String current = birthdayView.getText().toString();
			DateDialogHelper.showDateDialog(this, current, new TextResultListener(this));
		}else if(id==R.id.register_status){
			String selected = statusView.getText().toString();
			// The wheel dialog receives the current label so it can preselect it. The updater
			// callback writes the choice back into the text view that registration reads later.
			DialogUtils.showWheelDialog("状态选择", Arrays.asList(marriageOptions), -1, selected, new FirstFieldTextUpdater(this));
		}else if(id==R.id.register_job){
			String current = jobView.getText().toString();
			DialogUtils.showWheelDialog("职业选择", Arrays.asList(jobOptions), -1, current, new SecondFieldTextUpdater(this));
		}else if(id==R.id.to_register){
			setTitle("注册");
			loginPanel.setVisibility(View.GONE);
			registerPanel.setVisibility(View.VISIBLE);
			// Opening registration loads the captcha image from the backup server URL plus code,
			// but only the first time until codeRequested is cleared.
			if(!codeRequested){
				codeRequested=true;
				BitmapHelper.loadButtonImage(ServerConfig.getInstance().getUgcBackupUrl()+"code", codeButton, new DelayedRefreshTask(this));
			}
		}else if(id==R.id.to_find){
			setTitle("找回密码");
			loginPanel.setVisibility(View.GONE);
			findPanel.setVisibility(View.VISIBLE);
		}else if(id==R.id.qq){
			// A progress dialog is shown before the QZone user request; ThirdPartyLoginListener
			// receives the platform result.
			DialogUtils.showProgressDialog(false);
			Platform qzone = ShareSDK.getPlatform (this, QZone.NAME);
			qzone.setPlatformActionListener (new ThirdPartyLoginListener(this)); 
			qzone.showUser(null);
		}else if(id==R.id.to_pre_login_1){
			setTitle("登录");
			loginPanel.setVisibility(View.VISIBLE);
			findPanel.setVisibility(View.GONE);
		}else if(id==R.id.to_pre_login){
			setTitle("登录");
			loginPanel.setVisibility(View.VISIBLE);
			registerPanel.setVisibility(View.GONE);
		}else if(id==R.id.register_agree){
			Intent intent = new Intent(this, WebActivity.class);
			intent.putExtra("link", "file:///android_asset/user_notice.html");
			intent.putExtra("title", "注册协议");
			startActivity(intent);
		}else if(id==R.id.findpwd_button){
			String account=forgotAccount.getText().toString().trim();
			if(account.length()==0){
				DialogUtils.showToast("请输入帐号");
				return true;
			}
			String email=forgotEmail.getText().toString().trim();
			if(email.length()==0){
				DialogUtils.showToast("请输入注册邮箱");
				return true;
			}
			List<NameValuePair> nvps=new ArrayList<NameValuePair>(4);
			nvps.add(new BasicNameValuePair("name", account));
			nvps.add(new BasicNameValuePair("email", email));
			// Request type 0 marks a password-recovery reply in shouldHandleResponse and
			// handleResponse.
			request("user!findpwd", nvps, 0);
		}else if(id==R.id.activity_login_button){
			String account=loginAccount.getText().toString().trim();
			if(account.length()==0){
				DialogUtils.showToast("请输入帐号");
				return true;
			}
			String password=loginPassword.getText().toString().trim();
			if(password.length()==0){
				DialogUtils.showToast("请输入密码");
				return true;
			}
			List<NameValuePair> nvps=new ArrayList<NameValuePair>(4);
			nvps.add(new BasicNameValuePair("name", account));
			nvps.add(new BasicNameValuePair("pwd", password));
			// Request type 1 marks a login reply. handleResponse parses it and stores the session.
			request("user!login", nvps, 1);
		}else if(id==R.id.to_msg){
			startActivity(new Intent(this, UserReMailActivity.class));

		}else if(id==R.id.activity_register_button){
			String account=registerAccount.getText().toString().trim();
			if(account.length()==0){
				DialogUtils.showToast("请输入帐号");
				return true;
			}
			int length=DictUtils.getCharLength(account);
			if(length>16){
				DialogUtils.showToast("帐号长度太长");
				return true;
			}
			String password=registerPassword.getText().toString().trim();
			if(password.length()==0){
				DialogUtils.showToast("请输入密码");
				return true;
			}
			String repassword=registerConfirm.getText().toString().trim();
			if(repassword.length()==0){
				DialogUtils.showToast("请输入确认密码");
				return true;
			}
			if(!repassword.equals(password)){
				DialogUtils.showToast("两次输入的密码不一致");
				return true;
			}
			String email=registerEmail.getText().toString().trim();
			if(email.length()==0){
				DialogUtils.showToast("请输入注册邮箱");
				return true;
			}
			String code=registerCode.getText().toString().trim();
			if(code.length()==0){
				DialogUtils.showToast("请输入验证码");
				return true;
			}
			
			if(avatarPath==null){
				DialogUtils.showToast("请上传头像");
				return true;
			}
			
			
			String nickname=nicknameView.getText().toString().trim();
			length=DictUtils.getCharLength(nickname);
			if(length>16){
				DialogUtils.showToast("昵称长度太长");
				return true;
			}
			String sign=signView.getText().toString().trim();
			
			String birthday=birthdayView.getText().toString().trim();
			String marriage=statusView.getText().toString().trim();
			if(marriage.length()>0){
				// Maps the shown label back to its index, so for example the label at
				// marriageOptions[2] is sent as marry=2.
				for(int i =0;i<marriageOptions.length;i++){
					if(marriage.equals(marriageOptions[i])){
						marriageIndex = i;
						break;
					}
				}
			}
			
			
			String jobType=jobView.getText().toString().trim();
			if(jobType.length()>0){
				for(int i =0;i<jobOptions.length;i++){
					if(jobType.equals(jobOptions[i])){
						jobIndex=i;
						break;
					}
				}
			}
			
			String school=schoolView.getText().toString().trim();
			String company=companyView.getText().toString().trim();
			String hobby=hobbyView.getText().toString().trim();
			String area=areaView.getText().toString().trim();
			
			if(birthday.length()==0){
				DialogUtils.showToast("请完善生日信息");
				return true;
			}
			if(marriageIndex==null){
				DialogUtils.showToast("请完善状态信息");
				return true;
			}
			if(jobIndex==null){
				DialogUtils.showToast("请完善职业信息");
				return true;
			}
			if(area.length()==0){
				DialogUtils.showToast("请完善常出没地信息");
				return true;
			}
			
			Map<String, String> params=new HashMap<String, String>();
			params.put("name", account);
			params.put("pwd", password);
			params.put("code", code);
			params.put("email", email);
			params.put("sign", sign);
			params.put("nickname", nickname);
			params.put("birthday", birthday);
			// Indexes and sex are sent as decimal strings. School, company and hobby are added
			// only when they are not empty, and sign and nickname are always sent.
			params.put("marry", ""+marriageIndex);
			params.put("work", ""+jobIndex);
			params.put("sex", ""+sex);
			if(school.length()>0){
				params.put("school", school);
			}
			if(company.length()>0){
				params.put("company", company);
			}
			if(hobby.length()>0){
				params.put("hobby", hobby);
			}
			params.put("area", area);
			final YunNanTV app=(YunNanTV)getApplication();
			
			double lat=app.getLatitude();
			double lng=app.getLongitude();
			// Coordinates are sent only when both are above zero, for example 25.0 and 102.7. A
			// zero or negative value in either leaves out both.
			if(lat>0&&lng>0){
				params.put("lat", ""+lat);
				params.put("lng", ""+lng);
			}
			
			DialogUtils.showProgressDialog();
			// The upload thread gets the parameter map and the profile values. The progress dialog
			// shown above stays up while it runs.
			new AvatarUploadThread(this, params, account,area,school,company,hobby, nickname, app).start();
		}else if(id==R.id.register_code_value){
			if(!codeRequested){
				codeRequested=true;
				// Same captcha reload as when opening registration, guarded by the same flag.
				BitmapHelper.loadButtonImage(ServerConfig.getInstance().getUgcBackupUrl()+"code", codeButton, new LoginRefreshRunnable(this));
			}
		}
		return true;
	}
	
	
	
	@Override
	public final boolean shouldHandleResponse(String json, Object param) {
		Integer type = (Integer)param;
		if(type.intValue()==0){
			super.sendMessage(3, json);
		}else if(type.intValue()==2){
			super.sendMessage(3, json);
		}else{
			return true;
		}
		return false;
	}
	
	@Override
	public final boolean handleResponse(String json, boolean cache, Object param)	{
		Integer type = (Integer)param;
		if(type.intValue()==0){
			super.sendMessage(3, json);
		}else if(type.intValue()==1){
			// Parsing uses a type token bound to UserInfo. A null result leaves the screen
			// unchanged, apart from resetting the completion flag.
			UserInfo info=(UserInfo)JsonParser.parseWithType(json, new UserInfoTypeToken(this).getType());
			// The completion flag is reset to 0 first and set to 1 only when the reply carries a
			// wid above zero.
			PrefUtils.saveInt("yrt_wjsj_complete_info", 0);
			if(info!=null){
				info.setLoginType(0);
				// Any non-zero code is an error, and its info text goes out as message 3. A
				// missing code is treated as success.
				if(info.getCode()!=null&&info.getCode()!=0){
					super.sendMessage(3, info.getInfo());
				}else{
					String name=loginAccount.getText().toString().trim();
					PrefUtils.saveValue(this, "ltoken", info.getLtoken());
					
					PrefUtils.saveValue(this, "u_id", info.getUid()+"");
					PrefUtils.saveValue(this, "u_head", info.getHead());
					PrefUtils.saveValue(this, "u_name", name);
					// The password is kept only when remember is on; otherwise an earlier saved
					// copy is removed.
					if(rememberPassword){
						PrefUtils.saveValue(this, "u_pwd", loginPassword.getText().toString().trim());
					}else{
						PrefUtils.removePref(this, "u_pwd");
					}
					if(info.getWid() != null && info.getWid() > 0){
						PrefUtils.saveInt("yrt_wjsj_complete_info", 1);
						MyChatUtils.loginHX(info, null);
					}
					
					YunNanTV app=(YunNanTV)getApplication();
					app.setNetState(2);
					app.setCurrentUser(info);
					
					super.sendMessage(4, "登录成功");
				}
			}
		}else if(type.intValue()==2){
			// Registration success stores the same keys as login and always saves the password. It
			// does not change the net state or the completion flag, which stays 0.
			UserInfo info=(UserInfo)JsonParser.parseWithType(json, new UserInfoTypeTokenCopy(this).getType());
			PrefUtils.saveInt("yrt_wjsj_complete_info", 0);
			if(info!=null){
				info.setLoginType(0);
				if(info.getCode()!=null&&info.getCode()!=0){
					super.sendMessage(3, info.getInfo());
				}else{
					String name=registerAccount.getText().toString().trim();
					PrefUtils.saveValue(this, "ltoken", info.getLtoken());
					PrefUtils.saveValue(this, "u_id", info.getUid()+"");
					PrefUtils.saveValue(this, "u_head", info.getHead());
					PrefUtils.saveValue(this, "u_name", name);
					PrefUtils.saveValue(this, "u_pwd", registerPassword.getText().toString().trim());
					
					
					((YunNanTV)getApplication()).setCurrentUser(info);
					
					super.sendMessage(4, "注册成功");
				}
			}
		}
		
		
		return true;
	}
	
	
	@Override
	public final void onCustomMessage(int what, Object obj) {
		// Only this message code is handled: it shows the login success toast and closes the
		// screen.
		if(666611==what){
			DialogUtils.showToast("登录成功");
			finish();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Only successful results with data are handled; cancelled picks and crops leave
		// avatarPath unchanged.
		if(resultCode==Activity.RESULT_OK){

			if(data==null){
				return;
			}
			Bitmap bitmap;
			switch(requestCode){
			case 3://返回裁剪图 
				if (resultCode == Activity.RESULT_OK && data != null) {
					try {
						Bundle bundle = data.getExtras();
						if (bundle != null) {
							bitmap = bundle.getParcelable("data");
							// The crop bitmap from the data extra is written to the avatar file.
							// The file is then decoded again, and if decoding fails avatarPath
							// becomes null, so registration asks for an avatar again. Exceptions
							// are ignored.
							avatarPath=ImageFileUtils.getAvatarPath();
							ImageFileUtils.saveBitmap(bitmap,avatarPath);
						}
						bitmap=ImageFileUtils.decodeBitmap(avatarPath);
						if(bitmap!=null){
							avatarView.setImageBitmap(bitmap);
						}else{
							avatarPath=null;
						}
					} catch (Exception e) {}
				}
				break;
			case 1011://图库选择返回
				UgcSelPhotosVo dvo=(UgcSelPhotosVo)data.getSerializableExtra("selphoto");
				
				if(dvo!=null){
					List<String> paths = dvo.getPhotos();
					if(paths!=null&&paths.size()>0){
						// Only the first selected photo is used; it is cropped to 160 by 160.
						ImageCropUtils.cropImage(paths.get(0), 160, 160);
					}
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Lets the captcha image be loaded again.
	 */
	final void refreshUserAvatar() {
		codeRequested = false;
	}

	/**
	 * Static entry that clears codeRequested on the given activity.
	 */
	static void refreshLogin(LoginActivity activity) {
		activity.refreshUserAvatar();
	}

	/**
	 * The login token was refused: the login screen opens again.
	 */
	static void onTokenInvalid() {
		AppNavigator.openActivity(LoginActivity.class);
	}

	@Override
	public final void onChoice(int index, String label) {
		// Index 0 is the reselect option of the action sheet and opens the album again. Any other
		// index crops the current avatar file again, also at 160 by 160.
		if(index==0){
			PhotoSelVo vo=new PhotoSelVo();
			vo.setType(0);
			Intent intent=new Intent(LoginActivity.this, PicAlbumSelActivity.class);
			intent.putExtra("photosel", vo);
			startActivityForResult(intent, 1011);
		}else{
			ImageCropUtils.cropImage(avatarPath, 160, 160);
		}
		
	}
}
