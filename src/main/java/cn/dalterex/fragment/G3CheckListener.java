/*
 * Stores the switch state under the "g3" preference with inverted values: checked saves 0 and
 * unchecked saves 1, so 0 means checked.
 */
package cn.dalterex.fragment;

import android.widget.CompoundButton;

import cn.dalterex.utils.PrefUtils;

final class G3CheckListener implements CompoundButton.OnCheckedChangeListener{
	final MoreFragment moreFragment;

	G3CheckListener(MoreFragment moreFragment2){
		this.moreFragment = moreFragment2;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
		if(isChecked){
			PrefUtils.saveInt("g3", 0);
		}else{
			PrefUtils.saveInt("g3", 1);
		}
	}
}
