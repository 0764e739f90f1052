/*
 * Posted to the UI thread by VipTimeoutThread. Unless the player has already finished, it shows
 * the VIP prompt, with OpenVipRunnable and CancelVipRunnable as its two button actions.
 */
package cn.dalterex.activity;

import cn.dalterex.YunNanTV;
import cn.dalterex.utils.DialogUtils;

final class VipDialogTask implements Runnable {

	VipDialogTask(VipTimeoutThread viptimeoutthread, YunNanTV yunnantv) {
		owner = viptimeoutthread;
		app = yunnantv;
	}

	@Override
	public final void run() {
		if (owner.player.finished)
			return;
		else {
			DialogUtils
					.showDialog("提示",
							"您不是爱上影视包月用户,开通VIP包月，即可免流量观看所有电影、电视剧",
							"马上开通", "暂不开通", new OpenVipRunnable(this, app),
							new CancelVipRunnable(this));
			return;
		}
	}

	private final YunNanTV app;

	final VipTimeoutThread owner;
}
