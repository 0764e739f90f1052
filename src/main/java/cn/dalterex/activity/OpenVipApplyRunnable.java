/*
 * Runnable that opens VipApplyActivity through AppNavigator when run, passing no extras.
 */
package cn.dalterex.activity;

import cn.dalterex.utils.AppNavigator;

/**
 * 打开开通VIP页面
 */
final class OpenVipApplyRunnable implements Runnable {

	final PlayerRtmpActivity activity;

	OpenVipApplyRunnable(final PlayerRtmpActivity activity) {

		this.activity = activity;

	}

	@Override
	public final void run() {

		AppNavigator.openActivity(cn.dalterex.activity.VipApplyActivity.class);

	}

}
