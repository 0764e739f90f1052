package cn.dalterex.core;

import android.content.DialogInterface;
import android.view.KeyEvent;

import cn.dalterex.YunNanTV;
import cn.dalterex.utils.AppNavigator;

/**
 * Key listener for the update dialog. It dismisses the dialog and runs action only when the app
 * exists, the splash was already shown and the update is not forced; in every other case it exits
 * the app.
 */
final class BackKeyListener implements DialogInterface.OnKeyListener {

	final UpdateManager host;

	private final boolean forced;

	private final Runnable action;

	BackKeyListener(UpdateManager that, boolean paramBoolean, Runnable action) {
		this.host = that;
		this.forced = paramBoolean;
		this.action = action;
	}

	@Override
	public final boolean onKey(DialogInterface paramDialogInterface,
			int paramInt, KeyEvent paramKeyEvent) {
		if ((paramInt == 84) || (paramInt == 4)) { // 84 - 搜索键; 4 - 返回键
			final YunNanTV app = AppNavigator.getApp();
			if ((app != null) && (!(app.isSplashShown())) && (!(this.forced))) {
				paramDialogInterface.dismiss();
  	            if (action != null) action.run();
			} else
				AppNavigator.exitApp(false);
		}
		// Returning false leaves the key unconsumed, so the dialog's default key handling still
		// runs.
		return false;
	}
}
