/*
 * Keeps the login activity's rememberPassword flag equal to the checkbox state on every toggle.
 */
package cn.dalterex.activity;

import android.widget.CompoundButton;

final class RememberCheckListener implements
		android.widget.CompoundButton.OnCheckedChangeListener {
	
	RememberCheckListener(LoginActivity loginactivity) {
		loginActivity = loginactivity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton compoundbutton,
			boolean flag) {
		loginActivity.rememberPassword = flag;
	}

	final LoginActivity loginActivity;
}
