/*
 * Edits the logged-in user's profile. onCreate sends users with no login to LoginActivity with
 * from=wjsj. Otherwise it binds the views, fills them from the cached user through onDataLoaded,
 * and requests fresh data with tag 1. handleResponse stores the parsed user when the tag is 1.
 * Avatar changes go through album selection (request 1011) and a crop result (request 3), both of
 * which update avatarPath. Sex lives in the sex field, marital status and job are picked in wheel
 * dialogs, and submit validates the fields before handing a map to WjsjUserInfoUploadThread.
 */
package cn.dalterex.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dalterex.R;
import cn.dalterex.YunNanTV;
import cn.dalterex.activity.photo.PicAlbumSelActivity;
import cn.dalterex.bean.PhotoSelVo;
import cn.dalterex.bean.UgcSelPhotosVo;
import cn.dalterex.bean.UserInfo;
import cn.dalterex.core.SimpleBaseActivity;
import cn.dalterex.utils.AppNavigator;
import cn.dalterex.utils.BitmapHelper;
import cn.dalterex.utils.DateDialogHelper;
import cn.dalterex.utils.DialogUtils;
import cn.dalterex.utils.DictUtils;
import cn.dalterex.utils.ImageCropUtils;
import cn.dalterex.utils.ImageFileUtils;
import cn.dalterex.utils.JsonParser;
import cn.dalterex.utils.PrefUtils;
import cn.dalterex.widget.ChoiceCallback;
import cn.dalterex.widget.IconTextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class WjsjUserInfoEditActivity extends SimpleBaseActivity implements ChoiceCallback {

	/**
	 * Position in this array is the code sent as "marry"; submit finds it by exact text match
	 * against the shown label.
	 */
	private static final String[] MARRY_ITEMS = DictUtils.MARITAL_STATUSES;

	/**
	 * Position in this array is the code sent as "work", found by exact text match at submit.
	 */
	private static final String[] WORK_ITEMS = DictUtils.JOB_TYPES;

	private TextView nameView;

	private TextView nicknameView;

	private TextView signView;

	TextView birthdayView;

	TextView marryView;

	TextView workView;

	private TextView companyView;

	private TextView schoolView;

	private TextView hobbyView;

	private TextView areaView;

	private IconTextView sexZeroIcon;

	private IconTextView sexOneIcon;
	
	private ImageView avatarView;

	/**
	 * Stays null until submit matches the shown job text. Once set, a later text that matches
	 * nothing keeps the previous index.
	 */
	Integer workIndex;

	/**
	 * Same rule as workIndex, for the marital status labels.
	 */
	Integer marryIndex;

	/**
	 * Path of the saved cropped avatar. Non-null means a new avatar is present, so clicking the
	 * avatar offers reselect or edit instead of opening the album.
	 */
	String avatarPath;

	/**
	 * 0 or 1, always matching which sex icon is drawn as checked; it is sent as "sex" on submit.
	 */
	int sex;
	
	private UserInfo userInfo = null;
	
	/**
	 * True until onDataLoaded finds a non-empty photo URL for the user. While it is true, submit
	 * demands a newly picked avatar.
	 */
	private boolean needAvatar;

	public WjsjUserInfoEditActivity() {
		avatarPath = null;
		sex = 0;
		userInfo = null;
		needAvatar = true;
	}

	static void closeLoginActivity() {
		// Opens LoginActivity through AppNavigator; no other work is done.
		AppNavigator.openActivity(LoginActivity.class);
	}

	// 未登录时关闭当前页面并返回 null
	static UserInfo getLoginUser(WjsjUserInfoEditActivity activity) {
		// Runs the same checks as onCreate: with no application it only finishes, and with no user
		// it opens login with from=wjsj, then finishes.
		YunNanTV application = (YunNanTV) activity.getApplication();
		if (application == null) {
			activity.finish();
			return null;
		}
		UserInfo info = application.getCurrentUser();
		if (info == null) {
			activity.startActivity(new Intent(activity, LoginActivity.class).putExtra("from", "wjsj"));
			activity.finish();
			return null;
		}
		return info;
	}

	@Override
	public final void onDataLoaded() {
		String s;
		// Requires a non-null userInfo and the views bound in onCreate. The sex icons are looked
		// up again on each call.
		if(nameView!=null){
			nameView.setText(userInfo.getName());
		}
		s = userInfo.getNickname();
		nicknameView.setText(s);
		sexZeroIcon = (IconTextView) findViewById(R.id.textView_sex_0);
		sexOneIcon = (IconTextView) findViewById(R.id.textView_sex_1);
		s = DictUtils.getMaritalStatus(userInfo.getMarry());
		marryView.setText(s);
		s = DictUtils.getJobType(userInfo.getWork());
		workView.setText(s);
		s = userInfo.getBirthday();
		// A birthday longer than 10 characters keeps only its first 10; a 19-character value
		// becomes its first 10 characters.
		if (s != null && s.length() > 10)
			s = s.substring(0, 10);
		birthdayView.setText(s);
		signView.setText(userInfo.getSign());
		companyView.setText(userInfo.getCompany());
		schoolView.setText(userInfo.getSchool());
		hobbyView.setText(userInfo.getHobby());
		Integer integer = userInfo.getSex();
		// A null or 0 sex from the user both map to 0 with the first icon checked; any other value
		// maps to 1.
		if (integer == null || integer.intValue() == 0) {
			sex = 0;
			sexZeroIcon.setIcon(R.drawable.zhe800_textview_check_bg,
					getResources().getColor(R.color.appoint_label));
			sexOneIcon.setIcon(R.drawable.zhe800_textview_unchecked_bg,
					getResources().getColor(R.color.app_background));
		} else {
			sex = 1;
			sexZeroIcon.setIcon(R.drawable.zhe800_textview_unchecked_bg,
					getResources().getColor(R.color.app_background));
			sexOneIcon.setIcon(R.drawable.zhe800_textview_check_bg,
					getResources().getColor(R.color.appoint_label));
		}
		s = userInfo.getArea();
		// An empty area falls back to the application's current city, when there is one.
		if (s == null || s.length() == 0) {
			YunNanTV application = (YunNanTV) getApplication();
			if (application != null && application.getCity() != null)
				s = application.getCity();
		}
		areaView.setText(s);
		s = DictUtils.getPhotoUrl(userInfo.getUid());
		// An existing photo URL means submit no longer needs a new avatar.
		if (s != null && s.length() > 0)
			needAvatar = false;
		BitmapHelper.displaySmall(s, avatarView);
	}

	@Override
	public final void onChoice(int i, String s) {
		// 0：重新选择照片，否则裁剪当前头像
		if(i==0){
			// Opens the album picker for a new photo. Its result returns as request 1011, which
			// crops the first chosen photo.
			PhotoSelVo p = new PhotoSelVo();
			p.setType(0);
			Intent intent = new Intent(this,
					PicAlbumSelActivity.class);
			intent.putExtra("photosel", p);
			startActivityForResult(intent, 1011);
		}else{
			// Re-crops the already saved avatar file to 160x160.
			ImageCropUtils.cropImage(avatarPath, 160,
					160);
		}
	}

	@Override
	public final boolean shouldHandleResponse(String s, Object obj) {
		// Posts -99 to the handler and returns false for every response.
		handler.sendEmptyMessage(-99);
		return false;
	}

	@Override
	public final boolean handleResponse(String s, boolean flag, Object obj) {
		// Tag 1 is the profile fetch sent from onCreate; every other tag is accepted without
		// parsing.
		if (((Integer) obj).intValue() == 1) {
			UserInfo info = (UserInfo) JsonParser.parseWithType(s, new WjsjUserInfoTypeToken(this).getType());
			if (info == null) {
				// When parsing fails, the old userInfo is kept, and -99 is posted only when flag
				// is true.
				if (flag)
					handler.sendEmptyMessage(-99);
				return false;
			} else {
				userInfo = info;
				return true;
			}
		} else {
			return true;
		}
	}

	protected void onActivityResult(int i, int j, Intent intent) {
		super.onActivityResult(i, j, intent);
		// Only RESULT_OK (-1) with a non-null intent goes on to the cases below.
		if (j != -1 || intent == null)
			return;
		switch (i) {
		case 3:
			if (j == -1 && intent != null)
				try {
					// A bitmap in the "data" extra is saved to a fresh avatar path. Without
					// extras, the previous avatarPath is decoded again.
					Bundle bundle = intent.getExtras();
					if (bundle != null) {
						Bitmap bitmap = (Bitmap) bundle.getParcelable("data");
						avatarPath = ImageFileUtils
								.getAvatarPath();
						ImageFileUtils.saveBitmap(bitmap,
								avatarPath);
					}
					Bitmap bitmap1 = ImageFileUtils
							.decodeBitmap(avatarPath);
					// A decoded bitmap becomes the avatar preview. If decoding returns null,
					// avatarPath is cleared so no avatar counts as picked; an exception leaves
					// avatarPath as it was.
					if (bitmap1 != null) {
						avatarView.setImageBitmap(bitmap1);
						break;
					}
					avatarPath = null;
				} catch (Exception e) {
				}
			break;

		case 1011:
			// The album result's first photo is cropped to 160x160. A missing or empty selection
			// does nothing.
			UgcSelPhotosVo ugcPhotoSelVo = (UgcSelPhotosVo) intent
					.getSerializableExtra("selphoto");
			if (ugcPhotoSelVo != null) {
				List<String> list = ugcPhotoSelVo
						.getPhotos();
				if (list != null && list.size() > 0)
					ImageCropUtils.cropImage((String) list.get(0), 160,
							160);
			}
			break;
		}
	}

	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		YunNanTV application = (YunNanTV) getApplication();
		if (application == null) {
			finish();
			return;
		}
		userInfo = application.getCurrentUser();
		// Without a logged-in user the screen opens login instead and stops before any view is
		// bound.
		if (userInfo == null) {
			Intent intent = new Intent(this, LoginActivity.class);
			intent.putExtra("from", "wjsj");
			startActivity(intent);
			finish();
			return;
		}
		setContentView(R.layout.activity_wjsj_userinfo_edit);
		setTitle("个人信息编辑");
		avatarView = (ImageView) findViewById(R.id.imageView_avatar);
		nameView = (TextView) findViewById(R.id.textView_name);
		nicknameView = (TextView) findViewById(R.id.textView_nickname);
		signView = (TextView) findViewById(R.id.editText_sign);
		birthdayView = (TextView) findViewById(R.id.textView_birthday);
		marryView = (TextView) findViewById(R.id.textView_marry);
		workView = (TextView) findViewById(R.id.textView_work);
		companyView = (TextView) findViewById(R.id.editText_company);
		schoolView = (TextView) findViewById(R.id.editText_school);
		hobbyView = (TextView) findViewById(R.id.editText_hobby);
		areaView = (TextView) findViewById(R.id.editText_area);
		// Fills the views from the cached user first, so the screen has content before the network
		// reply arrives.
		onDataLoaded();
		List<NameValuePair> list = new ArrayList<NameValuePair>(4);
		// The token and the location are optional parameters. The location is sent only when
		// stored as a two-element array, read as lat then lng.
		String token = PrefUtils.getString(getBaseContext(), "ltoken");
		if (token != null && token.length() > 0) {
			list.add(new BasicNameValuePair("ltoken", token));
		}
		double ad[] = PrefUtils.getLocation(getBaseContext());
		if (ad != null && ad.length == 2) {
			list.add(new BasicNameValuePair("lat", ad[0] + ""));
			list.add(new BasicNameValuePair("lng", ad[1] + ""));
		}
		// Tag 1 matches the profile branch checked in handleResponse.
		request("user/myWjsjInfo!me", list, Integer.valueOf(1));
	}

	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (intent == null) {
			finish();
			return;
		}
	}

	protected void onResume() {
		super.onResume();
	}

	public boolean viewOnClick(View view) {
		boolean flag = true;
		if (super.viewOnClick(view)) {
			return flag;
		}
		int i = view.getId();
		// 选择照片
		if (i == R.id.textView_toupload || i == R.id.imageView_avatar) {
			// With an avatar already picked, an action sheet offers "重新选择" (reselect, index 0) or
			// "编辑" (edit), answered in onChoice.
			if (avatarPath != null){
				DialogUtils.actionSheet("类型选择", new String[] { "重新选择", "编辑" },
						this);
			}else{
				PhotoSelVo p = new PhotoSelVo();
				p.setType(0);
				Intent intent = new Intent(this,
						PicAlbumSelActivity.class);
				intent.putExtra("photosel", p);
				startActivityForResult(intent, 1011);
			}
			return flag;
		}
		if (i == R.id.textView_sex_0) { // 选择性别
			if (sex != 0) {
				sex = 0;
				sexZeroIcon.setIcon(R.drawable.zhe800_textview_check_bg,getResources().getColor(R.color.appoint_label));
				sexOneIcon.setIcon(R.drawable.zhe800_textview_unchecked_bg,getResources().getColor(R.color.app_background));
			}
			return flag;
		}
		if (i == R.id.textView_sex_1) { // 选择性别
			if (sex != 1) {
				sex = 1;
				sexZeroIcon.setIcon(R.drawable.zhe800_textview_unchecked_bg,getResources().getColor(R.color.app_background));
				sexOneIcon.setIcon(R.drawable.zhe800_textview_check_bg,getResources().getColor(R.color.appoint_label));
			}
			return flag;
		}
		if (i == R.id.textView_birthday) { // 选择生日
			// The date dialog opens preset to the first 10 characters of the shown birthday, and
			// AreaInputListener receives the result.
			String s = birthdayView.getText().toString();
			if (s.length() > 10)
				s = s.substring(0, 10);
			DateDialogHelper.showDateDialog(this, s,
					new AreaInputListener(this));
			return flag;
		}
		if (i == R.id.textView_marry) { // 选择婚姻情况
			String s = marryView.getText().toString();
			List<String> list = Arrays.asList(MARRY_ITEMS);
			// The marital wheel's result goes to NicknameTextSetter; -1 is passed as the index,
			// together with the current text.
			NicknameTextSetter textSetter1 = new NicknameTextSetter(this);
			DialogUtils.showWheelDialog("状态选择", list, -1,  s, textSetter1);
			return flag;
		}
		if (i == R.id.textView_work) { // 选择工作状况
			String s = workView.getText().toString();
			List<String> list = Arrays.asList(WORK_ITEMS);
			// The job wheel's result goes to WorkTextSetter, in the same way as the marital
			// choice.
			WorkTextSetter textSetter = new WorkTextSetter(this);
			DialogUtils.showWheelDialog("职业选择", list, -1,  s, textSetter);
			return flag;
		}
		//保存个人信息
		if (i == R.id.textView_submit) {
			//校验头像是否已经上传
			if(needAvatar && avatarPath==null){
				DialogUtils.showToast("请上传头像");
				return flag;
			}
			// Nickname, sign and birthday are read as trimmed text. Sign and nickname are sent
			// even when empty.
			String nickname = nicknameView.getText().toString().trim();
			String sign = signView.getText().toString().trim();
			String birthday = birthdayView.getText().toString().trim();
			String marry = marryView.getText().toString().trim();
			// The shown label becomes its array position; a text equal to MARRY_ITEMS[2] sets
			// marryIndex to 2, which is sent as "2".
			if (marry.length() > 0) {
				for (int j = 0; j < MARRY_ITEMS.length; j++) {
					if (marry.equals(MARRY_ITEMS[j])) {
						marryIndex = Integer.valueOf(j);
						break;
					}
				}
			}
			String work = workView.getText().toString().trim();
			if (work.length() > 0) {
				for (int k = 0; k < WORK_ITEMS.length; k++) {
					if (work.equals(WORK_ITEMS[k])) {
						workIndex = Integer.valueOf(k);
						break;
					}
				}
			}
			String school = schoolView.getText().toString().trim();
			String company = companyView.getText().toString().trim();
			String hobby = hobbyView.getText().toString().trim();
			// Checks run in order: birthday, marital status, job, then area must be non-empty and
			// at most 12 characters. The first failure shows a toast and nothing is sent.
			String area = areaView.getText().toString().trim();
			if (birthday.length() == 0)
				DialogUtils.showToast("请完善生日信息");
			else if (marryIndex == null)
				DialogUtils.showToast("请完善状态信息");
			else if (workIndex == null)
				DialogUtils.showToast("请完善职业信息");
			else if (area.length() == 0)
				DialogUtils.showToast("请完善常出没地信息");
			else if (area.length() > 12)
				DialogUtils.showToast("地区名称太长(12位以内)");
			else {
				String token = PrefUtils.getString(getBaseContext(),
						"ltoken");
				Map<String, String> map = new HashMap<String, String>();
				map.put("sign", sign);
				map.put("nickname", nickname);
				map.put("birthday", birthday);
				map.put("marry", marryIndex + "");
				map.put("work", workIndex + "");
				map.put("sex", sex + "");
				// School, company and hobby are added only when non-empty.
				if (school.length() > 0)
					map.put("school", school);
				if (company.length() > 0)
					map.put("company", company);
				if (hobby.length() > 0)
					map.put("hobby", hobby);
				map.put("area", area);
				YunNanTV app = (YunNanTV) getApplication();
				double lat = app.getLatitude();
				double lng = app.getLongitude();
				// Coordinates are sent only when both are positive; a zero or negative value on
				// either drops both.
				if (lat > 0 && lng > 0) {
					map.put("lat", lat + "");
					map.put("lng", lng + "");
				}
				if (token != null && token.length() > 0)
					map.put("ltoken", token);
				// The progress dialog is shown before the upload thread starts with the map, the
				// raw field texts and the application.
				DialogUtils.showProgressDialog();
				WjsjUserInfoUploadThread th = new WjsjUserInfoUploadThread(this,map,area,school,company,hobby,nickname,app);
				th.start();
			}
		} else {
			// Ids not handled here return false, so the caller can treat the click as unhandled.
			flag = false;
		}
		return flag;
	}
}
