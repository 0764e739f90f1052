/*
 * Runnable that, when run, opens the VipApplyActivity screen through AppNavigator.
 */
package cn.dalterex.activity;

import cn.dalterex.utils.AppNavigator;

final class CloseVipApplyRunnable implements Runnable {
	final PlayerVtmActivity activity;

	CloseVipApplyRunnable(PlayerVtmActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void run() {
		AppNavigator.openActivity(VipApplyActivity.class);
	}
}
