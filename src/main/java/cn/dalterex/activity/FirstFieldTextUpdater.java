/*
 * Copies the label of the chosen item into the login screen's statusView; the item index is
 * ignored.
 */
package cn.dalterex.activity;

import cn.dalterex.widget.IndexedTextListener;

final class FirstFieldTextUpdater extends IndexedTextListener {
	
	FirstFieldTextUpdater(LoginActivity loginactivity) {
		loginActivity = loginactivity;
	}

	@Override
	public final void onItemSelected(int i, String s) {
		loginActivity.statusView.setText(s);
	}

	final LoginActivity loginActivity;
}
