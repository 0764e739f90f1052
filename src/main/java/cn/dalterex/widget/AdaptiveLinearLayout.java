/*
 * LinearLayout that inflates one of two body layouts into itself, choosing by the second value
 * returned from AppNavigator.getScreenSize().
 */
package cn.dalterex.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import cn.dalterex.utils.AppNavigator;

public final class AdaptiveLinearLayout extends LinearLayout {

	public AdaptiveLinearLayout(Context context) {
		super(context);
		// Values below 1280 get the regular layout; 1280 or more gets the large one.
		if (AppNavigator.getScreenSize()[1] < 1280) {
			LayoutInflater.from(context).inflate(
					cn.dalterex.R.layout.activity_structure_tvguide_body_complex, this);
		} else {
			LayoutInflater.from(context).inflate(
					cn.dalterex.R.layout.activity_structure_tvguide_body_complex_large, this);
		}
	}
}
