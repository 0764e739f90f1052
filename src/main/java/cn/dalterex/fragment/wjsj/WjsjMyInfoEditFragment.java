/*
 * Lets the signed-in user view and edit their profile. onCreateView fills the text fields and
 * icons from the user object, and a save click checks the input and hands the edited fields to a
 * background upload thread. The avatar and the background image share one flow. A click on either
 * image sets editingAvatar and opens an action sheet. onChoice then opens a single-photo picker,
 * starts the camera or starts a crop; setSelectedPhoto takes the picked path and crops it;
 * onActivityResult saves a returned bitmap and viewVisible redraws it. editingAvatar is the shared
 * state that tells each of these steps which of the two paths to read or write.
 */
package cn.dalterex.fragment.wjsj;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dalterex.R;
import cn.dalterex.YunNanTV;
import cn.dalterex.activity.HomeActivity;
import cn.dalterex.bean.UgcSelPhotosVo;
import cn.dalterex.bean.UgcSelVo;
import cn.dalterex.bean.UserInfo;
import cn.dalterex.fragment.BaseFragment;
import cn.dalterex.image.MediaCapture;
import cn.dalterex.utils.AppNavigator;
import cn.dalterex.utils.BitmapHelper;
import cn.dalterex.utils.DateDialogHelper;
import cn.dalterex.utils.DialogUtils;
import cn.dalterex.utils.DictUtils;
import cn.dalterex.utils.ImageCropUtils;
import cn.dalterex.utils.ImageFileUtils;
import cn.dalterex.utils.PrefUtils;
import cn.dalterex.widget.ChoiceCallback;
import cn.dalterex.widget.RoundAngleImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的资料编辑视图
 *
 */
public class WjsjMyInfoEditFragment extends BaseFragment implements ChoiceCallback {
	/** 根视图 */
	private View rootView;
	/** 个人背景图 */
	private ImageView backgroundImage;
	/** 个人头像 */
	private RoundAngleImageView avatarImage;
	/** 婚姻状态图标 */
	private ImageView marryIcon;
	/** VIP图标 */
	private ImageView vipIcon;
	/** 我的资料页头像昵称 */
	private TextView nicknameText;
	/** 用户编号 */
	private TextView widText;
	/** 性别年龄文本 */
	private TextView ageText;
	/**  婚姻状态 */
	TextView marryStatusText;
	/**  生日 */
	TextView birthdayText;
	/**  职业 */
	TextView workText;
	/** 个性签名 */
	private TextView signText;
	/** 单位 */
	private TextView companyText;
	/** 学校 */
	private TextView schoolText;
	/** 爱好 */
	private TextView hobbyText;
	/** 所在地 */
	private TextView areaText;
	/** 婚姻状态可选数据 */
	private final static String[] marryOptions = DictUtils.MARITAL_STATUSES;
	/** 职业可选数据 */
	private final static String[] workOptions = DictUtils.JOB_TYPES;
	/** 婚姻状态索引 */
	Integer marryIndex;
	/** 职业索引 */
	Integer workIndex;
	long lastUpdateTime;
	/** 用户背景图文件路径 */
	String backgroundPath = null;
	/** 用户头像图片路径 */
	String avatarPath = null;
	/** 正在编辑头像 */
	private boolean editingAvatar = true;

	/**
	 * 默认点击响应逻辑
	 * @param which 0为从相册选择图片，1为拍照，2为编辑图片
	 * @param name 点击对Button的文本
	 */
	@Override
	public final void onChoice(int which, String name) {
		// The value of which follows the order of the action sheet labels. Index 2 ("编辑") is only
		// offered when the matching path is non-null, so a crop started from the sheet always gets
		// a path.
		if (which == 0) {
			// Any earlier chosen path is preselected in the picker. The tag is what
			// setSelectedPhoto reads: null or 0 means the avatar, any other value means the
			// background.
			UgcSelVo ugcSelVo = new UgcSelVo();
			ArrayList<String> selPhotos = new ArrayList<String>();
			if (editingAvatar) {
				if (avatarPath != null) {
					selPhotos.add(avatarPath);
				}
				ugcSelVo.setTag(0);
			} else {
				if (backgroundPath != null) {
					selPhotos.add(backgroundPath);
				}
				ugcSelVo.setTag(1);
			}
			ugcSelVo.setType(0);
			// A maximum of one photo matches setSelectedPhoto, which handles only results whose
			// max selection is exactly 1.
			ugcSelVo.setMaxSel(1);
			ugcSelVo.setPhotos(selPhotos);
			ugcSelVo.setFromPage(90035);
			AppNavigator.navigateTo(90016, ugcSelVo);
		} else if (which == 1) {
			MediaCapture.launchCapture(0, ImageFileUtils.getJpgFileName(0));
		} else if (which == 2) {
			if (editingAvatar) {
				// The avatar is cropped to 160 by 160 and the background to 240 by 240.
				// setSelectedPhoto uses the same sizes.
				ImageCropUtils.cropImage(avatarPath, 160, 160);
			} else {
				ImageCropUtils.cropImage(backgroundPath, 240, 240);
			}
		}
	}

	/**
	 * 设置用户选择的图片
	 * @param ugcSelVo 包含选择图像集合的对象
	 */
	public final void setSelectedPhoto(UgcSelPhotosVo ugcSelVo) {
		// A result with a null max selection, or any other count (for example 3), is ignored and
		// leaves both paths unchanged.
		if (ugcSelVo.getMaxSel() != null && ugcSelVo.getMaxSel() == 1) {
			List<String> photos = ugcSelVo.getPhotos();
			if (photos != null && photos.size() > 0) {
				Object obj = ugcSelVo.getTag();
				Integer tag = null;
				if (obj != null) {
					tag = (Integer) obj;
				}
				// editingAvatar is set here as well as the path. A later result with request code
				// 3 then saves the bitmap to the file that matches the photo just picked.
				if (tag == null || tag == 0) {
					avatarPath = photos.get(0);
					editingAvatar = true;
					ImageCropUtils.cropImage(avatarPath, 160, 160);
				} else {
					backgroundPath = photos.get(0);
					editingAvatar = false;
					ImageCropUtils.cropImage(backgroundPath, 240, 240);
				}
			}
		}
	}

	/**
	 * 处理返回结果
	 * @param requestCode 请求代码 1=拍照返回 3=图片数据返回
	 * @param resultCode 结果代码, RESULT_OK=-1， RESULT_CANCELED=0
	 * @param data 结果数据
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// After a taken photo only the path is stored, with no crop and no redraw. A cancelled
		// camera keeps the earlier path.
		case 1:
			// -1 is RESULT_OK, so a cancelled or failed camera result changes nothing.
			if (resultCode != -1) {
				break;
			}
			try {
				if (editingAvatar) {
					avatarPath = ImageFileUtils.getImageFileName(0);
				} else {
					backgroundPath = ImageFileUtils.getImageFileName(0);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 3:
			// Both an OK result and a non-null intent are needed. The bitmap is read from the
			// "data" extra.
			if (resultCode == -1 && data != null) {
				try {
					Bundle extras = data.getExtras();
					if (extras != null) {
						Bitmap photo = (Bitmap) extras.getParcelable("data");
						String filename;
						if (editingAvatar) {
							// The path field is assigned before saveBitmap runs. If saving throws,
							// the field still names the target file, and the empty catch drops the
							// exception without a message.
							filename = ImageFileUtils.getAvatarPath();
							avatarPath = filename;
						} else {
							// The background goes to a fixed file in the crop directory, beside the
							// avatar file.
							filename = (ImageFileUtils.getPhotoCutDir() + "wjsjtopbg.png");
							backgroundPath = filename;
						}
						ImageFileUtils.saveBitmap(photo, filename);
					}
					// This also runs when the extras are null, and then it just redraws whatever
					// paths are already stored.
					viewVisible();
				} catch (Exception e) {
				}
			}
			break;
		}
	}

	/**
	 * 默认视图创建逻辑
	 * @param inflater XML动态解析
	 * @param container 父视图
	 * @param savedInstanceState 暂存实例
	 * @return 返回创建的视图
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layout is inflated with no parent. If inflation gives null, the fragment's current
		// view is used instead, and every lookup below is skipped when both are null.
		rootView = inflater.inflate(R.layout.fragment_wjsj_myinfo_edit, null);
		if (rootView == null) {
			rootView = this.getView();
		}
		if (rootView != null) {
			backgroundImage = (ImageView) rootView.findViewById(R.id.page4_tophead_bg);
			avatarImage = (RoundAngleImageView) rootView.findViewById(R.id.page4_head_userhead);
			marryIcon = (ImageView) rootView.findViewById(R.id.page4_usersex_marry);
			vipIcon = (ImageView) rootView.findViewById(R.id.page4_usersex_vip);
			nicknameText = (TextView) rootView.findViewById(R.id.page4_head_username);
			widText = (TextView) rootView.findViewById(R.id.page4_tophead_id);
			ageText = (TextView) rootView.findViewById(R.id.page4_usersex_age);
			// user is dereferenced with no null check, so getUser must return a user whenever a
			// root view exists.
			UserInfo user = this.getUser();
			HomeActivity activity = (HomeActivity) getActivity();
			if (activity != null) {
				activity.setTitleText(user.getNickname());
			}
			nicknameText.setText(user.getNickname());
			widText.setText("" + user.getWid());

			marryStatusText = (TextView) rootView.findViewById(R.id.page4_myinfo_item_marry);
			birthdayText = (TextView) rootView.findViewById(R.id.page4_myinfo_item_date);
			workText = (EditText) rootView.findViewById(R.id.page4_myinfo_item_work);
			// The stored job value is turned into its display text through DictUtils.
			workText.setText(DictUtils.getJobType(user.getWork()));
			signText = (TextView) rootView.findViewById(R.id.page4_myinfo_item_sign);
			if (signText != null) {
				// The signature hint from preferences replaces the layout's hint only when it is
				// non-empty.
				String signHint = PrefUtils.getString(this.getContext(), "wjsj_sign_hint");
				if (signHint != null && signHint.length() > 0) {
					signText.setHint(signHint);
				}
			}
			companyText = (TextView) rootView.findViewById(R.id.page4_myinfo_item_company);
			schoolText = (TextView) rootView.findViewById(R.id.page4_myinfo_item_school);
			hobbyText = (TextView) rootView.findViewById(R.id.page4_myinfo_item_hobby);
			areaText = (TextView) rootView.findViewById(R.id.page4_myinfo_item_area);

			String imgUrl = user.getBgimg();
			// A background URL is used only when it is longer than 4 characters; an empty or very
			// short value keeps the layout's default image. The URL is trimmed before display.
			if (imgUrl != null && imgUrl.length() > 4) {
				BitmapHelper.displayPlaceholder(imgUrl.trim(), backgroundImage);
			}
			// The avatar URL is built from the uid rather than read from a field of the user
			// object.
			imgUrl = DictUtils.getPhotoUrl(user.getUid());
			BitmapHelper.displaySmall(imgUrl, avatarImage);
			marryStatusText.setText(DictUtils.getMaritalStatus(user.getMarry()));
			String dateText = user.getBirthday();
			// Only the first 10 characters of the birthday are kept; for example, a 19-character
			// value is cut to characters 0 through 9. viewOnClick applies the same cut before it
			// opens the date dialog.
			if (dateText != null && dateText.length() > 10) {
				dateText = dateText.substring(0, 10);
			}
			birthdayText.setText(dateText);
			signText.setText(user.getSign());
			companyText.setText(user.getCompany());
			schoolText.setText(user.getSchool());
			hobbyText.setText(user.getHobby());
			areaText.setText(user.getArea());

			YunNanTV app = getApp();
			// The VIP icon shows when the app reports either threshold reached, and it is hidden
			// when the app is null.
			if (app != null && (app.isLowThresholdReached() || app.isHighThresholdReached())) {
				vipIcon.setVisibility(View.VISIBLE);
			} else {
				vipIcon.setVisibility(View.GONE);
			}

			Integer age = user.getAge();
			Integer sex = user.getSex();
			// An age that is null, zero or negative is shown as "无".
			if (age != null && age > 0) {
				ageText.setText(String.valueOf(age));
			} else {
				ageText.setText("无");
			}
			// A sex of null or 0 gives the male background; any other value, such as 1 or 2, gives
			// the female one.
			if (sex != null && sex != 0) {
				ageText.setBackgroundResource(R.drawable.ic_wjsj_female);
			} else {
				ageText.setBackgroundResource(R.drawable.ic_wjsj_male);
			}
			Integer marry = user.getMarry();
			// A null marriage value counts as 0. Values 0 to 3 each pick an icon, and any other
			// value, for example 4, hides the icon.
			if (marry == null) {
				marry = 0;
			}
			marryIcon.setVisibility(View.VISIBLE);
			if (marry == 0) {
				marryIcon.setImageResource((R.drawable.ic_wjsj_marry_0));
			} else if (marry == 1) {
				marryIcon.setImageResource((R.drawable.ic_wjsj_marry_1));
			} else if (marry == 2) {
				marryIcon.setImageResource((R.drawable.ic_wjsj_marry_2));
			} else if (marry == 3) {
				marryIcon.setImageResource((R.drawable.ic_wjsj_marry_3));
			} else {
				marryIcon.setVisibility(View.GONE);
			}
		}
		return rootView;
	}

	/**
	 * 刷新页面方法
	 * @param fragment 传递参数的碎片对象
	 */
	@Override
	public void reloadPage(BaseFragment fragment) {
		// Only the two image paths are copied, and only from another instance of this fragment;
		// any other fragment is ignored. Nothing is redrawn here, because viewVisible does the
		// drawing.
		if (fragment instanceof WjsjMyInfoEditFragment) {
			WjsjMyInfoEditFragment that = (WjsjMyInfoEditFragment) fragment;
			this.avatarPath = that.avatarPath;
			this.backgroundPath = that.backgroundPath;
		}
	}

	/**
	 * 获取视图顶部栏的展现类型
	 * @return 顶部栏展现类型
	 */
	@Override
	public int topBlannerDisplay() {
		return 15;
	}

	/**
	 * 获取视图顶部栏的标题
	 * @return 顶部栏的标题
	 */
	@Override
	public String topBlannerTitle() {
		return "个人信息";
	}

	/**
	 * 默认点击响应逻辑
	 * @param v 被点击的按钮
	 * @return true=对点击事件进行响应，false=不对点击事件进行响应，并且由子类对该点击事件进行处理。
	 */
	@Override
	public boolean viewOnClick(View v) {
		// Only clicks that the base class did not handle are processed. The method returns true
		// either way.
		if (!super.viewOnClick(v)) {
			int vid = v.getId();
			// The keyboard is hidden before any dialog opens, so it does not cover the wheel, date
			// or action sheet dialogs.
			AppNavigator.hideKeyboard(v);
			if (vid == R.id.page4_myinfo_item_marry) {
				String marryText = marryStatusText.getText().toString();
				// The wheel preselects the entry that matches the current text. The listener gets
				// this fragment so it can write the choice back.
				DialogUtils.showWheelDialog("状态选择", Arrays.asList(marryOptions), -1, marryText, new WjsjMyInfoEditSelectListener(this));
			} else if (vid == R.id.page4_myinfo_item_date) {
				String dateStr = birthdayText.getText().toString();
				if (dateStr != null && dateStr.length() > 10) {
					dateStr = dateStr.substring(0, 10);
				}
				DateDialogHelper.showDateDialog(this.getActivity(), dateStr, new WjsjMyInfoEditTextListener(this));
			} else if (vid == R.id.page4_myinfo_item_work) {
				String workStr = workText.getText().toString();
				DialogUtils.showWheelDialog("职业选择", Arrays.asList(workOptions), -1, workStr, new WjsjMyInfoEditSizeListener(this));
			} else if (vid == R.id.page4_myinfo_savebutton || vid == R.id.page4_myinfo_submit || vid == R.id.btn_item) {
				// An empty or whitespace-only signature shows a toast, and nothing is sent.
				String sign = signText.getText().toString().trim();
				if (sign.length() == 0) {
					DialogUtils.showToast("请填写个性签名");
				} else {
					int i = 0;
					String birthdayStr = birthdayText.getText().toString().trim();
					String marry = marryStatusText.getText().toString().trim();
					if (marry.length() > 0) {
						// The displayed text is mapped back to its position in the option array.
						// If nothing matches, marryIndex keeps its earlier value, which is null
						// before any match; the work loop below behaves the same way.
						for (i = 0; i < marryOptions.length; i++) {
							if (marry.equals(marryOptions[i])) {
								marryIndex = i;
								break;
							}
						}
					}

					String workStr = workText.getText().toString().trim();
					if (workStr.length() > 0) {
						for (i = 0; i < workOptions.length; i++) {
							if (workStr.equals(workOptions[i])) {
								workIndex = i;
								break;
							}
						}
					}

					String school = schoolText.getText().toString().trim();
					String company = companyText.getText().toString().trim();
					String hobby = hobbyText.getText().toString().trim();
					String area = areaText.getText().toString().trim();
					// An area longer than 12 characters (13 or more after trimming) shows a toast
					// and stops the save.
					if (area.length() > 12) {
						DialogUtils.showToast("地区名称太长(12位以内)");
					} else {
						String ltoken = PrefUtils.getString(this.getContext(), "ltoken");
						final Map<String, String> params = new HashMap<String, String>();
						// sign, birthday, marry, work and area are always put in params, even when
						// empty. school, company and hobby are added only when non-empty.
						params.put("sign", sign);
						params.put("birthday", birthdayStr);
						params.put("marry", "" + marryIndex);
						params.put("work", "" + workIndex);
						if (school.length() > 0) {
							params.put("school", school);
						}
						if (company.length() > 0) {
							params.put("company", company);
						}
						if (hobby.length() > 0) {
							params.put("hobby", hobby);
						}
						params.put("area", area);
						YunNanTV app = getApp();
						double lat = app.getLatitude();
						double lng = app.getLongitude();
						// Coordinates are sent only when both are greater than zero; a zero or
						// negative value on either one leaves both out.
						if (lat > 0 && lng > 0) {
							params.put("lat", "" + lat);
							params.put("lng", "" + lng);
						}
						// The login token is added only when a non-empty value is stored in
						// preferences.
						if (ltoken != null && ltoken.length() > 0) {
							params.put("ltoken", ltoken);
						}
						// The progress dialog opens before the thread starts. The thread also
						// receives the trimmed field values apart from params.
						DialogUtils.showProgressDialog();
						new WjsjMyInfoUploadThread(this, params, school, sign, birthdayStr, company, hobby, area).start();
					}
				}
			} else if (vid == R.id.page4_tophead_bg) {
				// editingAvatar must be set before the sheet is shown, because onChoice reads it
				// to pick the background path. "编辑" is offered only when a local path exists.
				editingAvatar = false;
				if (this.backgroundPath != null) {
					DialogUtils.actionSheet("类型选择", new String[] { "本地相册", "用户拍照", "编辑" }, this);
				} else {
					DialogUtils.actionSheet("类型选择", new String[] { "本地相册", "用户拍照" }, this);
				}
			} else if (vid == R.id.page4_head_userhead) {
				// Same as the background branch above, but the flag is set for the avatar.
				editingAvatar = true;
				if (this.avatarPath != null) {
					DialogUtils.actionSheet("类型选择", new String[] { "本地相册", "用户拍照", "编辑" }, this);
				} else {
					DialogUtils.actionSheet("类型选择", new String[] { "本地相册", "用户拍照" }, this);
				}
			}
		}
		return true;
	}

	/**
	 * 当前视图显示时调用的方法
	 */
	@Override
	public void viewVisible() {
		// Local files override the remote images that onCreateView loaded, for each path that is
		// non-null. The view checks cover calls made before onCreateView has bound the image
		// views.
		if (avatarPath != null) {
			try {
				Bitmap bitmap = ImageFileUtils.decodeBitmap(avatarPath);
				if (bitmap != null && avatarImage != null) {
					avatarImage.setImageBitmap(bitmap);
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
		if (backgroundPath != null) {
			try {
				Bitmap bitmap = ImageFileUtils.decodeBitmap(backgroundPath);
				if (bitmap != null && backgroundImage != null) {
					backgroundImage.setImageBitmap(bitmap);
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}
}
