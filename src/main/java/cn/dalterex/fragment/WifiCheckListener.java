/*
 * Stores the switch state under the "wifi" preference with inverted values: checked saves 0 and
 * unchecked saves 1, so 0 means checked.
 */
package cn.dalterex.fragment;

import android.widget.CompoundButton;

import cn.dalterex.utils.PrefUtils;

final class WifiCheckListener implements CompoundButton.OnCheckedChangeListener{
	final MoreFragment moreFragment;

	WifiCheckListener(MoreFragment moreFragment2){
		this.moreFragment = moreFragment2;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		if(isChecked){
			PrefUtils.saveInt("wifi", 0);
		}else{
			PrefUtils.saveInt("wifi", 1);
		}
	}
}
