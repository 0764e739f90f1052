/*
 * Runnable for the server-error dialog: it exits the app only when the activity's showProgressFlag
 * is set and ActivityStack.back(false) returns true.
 */
package cn.dalterex.core;

import cn.dalterex.utils.AppNavigator;

final class BackPressTask implements Runnable {

	final ActivityHandler handler;

	BackPressTask(ActivityHandler handler) {
		this.handler = handler;
	}

	@Override
	public final void run() {
		if ((handler.activity.showProgressFlag)
				&& (ActivityStack.back(false)))
			AppNavigator.exitApp(true);
	}
}
