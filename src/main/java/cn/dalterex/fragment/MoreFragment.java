package cn.dalterex.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.dalterex.R;
import cn.dalterex.utils.AppNavigator;
import cn.dalterex.utils.DialogUtils;
import cn.dalterex.utils.PrefUtils;
import cn.dalterex.widget.SwitchButton;

public class MoreFragment extends BaseFragment {

	private SwitchButton wifiSwitch;
	private SwitchButton mobileSwitch;

	@Override
	public boolean httpTextString(String result, Object tag) {
		// Expects fields joined by ":::" with a version code first. A code above the installed one
		// runs ApkUpdateRunnable on the UI thread with all the fields. Example: "12:::..." with
		// version 10 installed offers the update. A lower code, or any parse error, toasts that
		// the version is already current. Returning false always stops httpSuccess from posting
		// TOAST_FAIL.
		try {
			String[] array = result.split(":::");
			Integer vercode = Integer.parseInt(array[0]);
			if (vercode != null && vercode > 0) {
				if (AppNavigator.getVersionCode() < vercode) {
					// 有最新版本，提示用户更新
					AppNavigator.runOnUiThread(new ApkUpdateRunnable(this, vercode,array));
					return false;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.sendMsg(TOAST, "您当前版本已经是最新的了");
		return false;
	}

	@Override
	public void initView(boolean isSuccess, Object tag) {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.more_frag, null);

		wifiSwitch = (SwitchButton) view.findViewById(R.id.switch_wifi);
		mobileSwitch = (SwitchButton) view.findViewById(R.id.switch_mobile);

		wifiSwitch
				.setOnCheckedChangeListener(new WifiCheckListener(this));

		mobileSwitch
				.setOnCheckedChangeListener(new G3CheckListener(this));

		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();

		// WIFI
		boolean on = PrefUtils.getInt("wifi") == 0;
		if (on) {
			wifiSwitch.setChecked(true);
		} else {
			wifiSwitch.setChecked(false);
		}

		// mobile
		on = PrefUtils.getInt("g3") == 0;
		if (on) {
			mobileSwitch.setChecked(true);
		} else {
			mobileSwitch.setChecked(false);
		}
	}

	@Override
	public int topBlannerDisplay() {
		return FLAG_TOP_BTN_HIDE;
	}

	@Override
	public String topBlannerTitle() {
		return "设置";
	}

	@Override
	public boolean viewOnClick(View view) {
		int vid = view.getId();
		if (vid == R.id.btnOpinion) {
			AppNavigator.navigateTo(FRAG_FEEDBACK);
		} else if (vid == R.id.btnApkUpgrade) {
			String log = "确定要清空缓存吗？\n\n1、清除缓存图片\n2、清除缓存数据\n";
			// The confirmation text lists clearing cached images and cached data;
			// ClearCacheRunnable is handed to the dialog.
			DialogUtils.showDialog("清空缓存", log, new ClearCacheRunnable(this));
		} else if (vid == R.id.btnCheckApkUpgrade) {
			super.doPost("api?reqNo=9922", null);
		} else if (vid == R.id.btnShow) {
			AppNavigator
					.navigateTo(FRAG_COPYRIGHT);
		}

		return true;
	}
}
