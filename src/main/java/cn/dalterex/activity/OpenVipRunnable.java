/*
 * Accept action of the VIP prompt: opens VipApplyActivity with the application's highThreshold as
 * the "money" extra, then closes the player through the dialog task's owner chain.
 */
package cn.dalterex.activity;

import android.content.Intent;

import cn.dalterex.YunNanTV;
import cn.dalterex.utils.AppNavigator;

final class OpenVipRunnable implements Runnable {

	OpenVipRunnable(VipDialogTask vipdialogtask, YunNanTV yunnantv) {
		owner = vipdialogtask;
		app = yunnantv;
	}

	@Override
	public final void run() {
		Intent intent2 = new Intent(AppNavigator.getContext(),
				VipApplyActivity.class);
		intent2.putExtra("money", app.highThreshold);
		AppNavigator.startIntent(intent2);
		owner.owner.player.finish();
	}

	private final YunNanTV app;

	final VipDialogTask owner;
}
