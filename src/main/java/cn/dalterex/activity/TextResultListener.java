/*
 * Puts a picked birthday string into birthdayView only if DateUtils.isValidBirthday accepts it; a
 * rejected value leaves the view unchanged.
 */
package cn.dalterex.activity;

import cn.dalterex.callback.StringValueListener;
import cn.dalterex.utils.DateUtils;

final class TextResultListener implements StringValueListener {

	TextResultListener(LoginActivity loginactivity) {
		loginActivity = loginactivity;
	}

	@Override
	public final void onValue(String s) {
		if (DateUtils.isValidBirthday(s)) {
			loginActivity.birthdayView.setText(s);
		}
	}

	final LoginActivity loginActivity;
}
