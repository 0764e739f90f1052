/*
 * Copies the label of the chosen item into the login screen's jobView; the item index is ignored.
 */
package cn.dalterex.activity;

import cn.dalterex.widget.IndexedTextListener;

final class SecondFieldTextUpdater extends IndexedTextListener {
	
	SecondFieldTextUpdater(LoginActivity loginactivity) {
		loginActivity = loginactivity;
	}

	@Override
	public final void onItemSelected(int i, String s) {
		loginActivity.jobView.setText(s);
	}

	final LoginActivity loginActivity;
}
