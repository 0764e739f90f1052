/*
 * Handles the back and search keys on a dialog tied to UpdateManager. The dialog is dismissed and
 * the optional action runs only when the app exists, its splash is not yet shown and the dialog is
 * not forced; otherwise the app exits.
 */
package cn.dalterex.core;

import android.content.DialogInterface;
import android.view.KeyEvent;

import cn.dalterex.YunNanTV;
import cn.dalterex.utils.AppNavigator;

final class BackKeyListener implements DialogInterface.OnKeyListener {

	final UpdateManager host;

	private final boolean forced;

	private final Runnable action;

	BackKeyListener(UpdateManager that, boolean forced, Runnable action) {
		this.host = that;
		this.forced = forced;
		this.action = action;
	}

	@Override
	public final boolean onKey(DialogInterface dialog,
			int keyCode, KeyEvent event) {
		if ((keyCode == 84) || (keyCode == 4)) { // 84 - 搜索键; 4 - 返回键
			final YunNanTV app = AppNavigator.getApp();
			if ((app != null) && (!(app.isSplashShown())) && (!(this.forced))) {
				dialog.dismiss();
  	            if (action != null) action.run();
			} else
				AppNavigator.exitApp(false);
		}
		// Returning false leaves the key event unconsumed, so the dialog's default key handling
		// still applies.
		return false;
	}
}
