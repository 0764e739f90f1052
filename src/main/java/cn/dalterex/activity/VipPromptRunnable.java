/*
 * Posted to the UI thread when the trial timer runs out. Unless the activity is already finishing,
 * it shows a VIP offer dialog. Confirming runs PlayerVtmVipApplyRunnable, and cancelling finishes
 * the activity.
 */
package cn.dalterex.activity;

import cn.dalterex.YunNanTV;
import cn.dalterex.utils.DialogUtils;

final class VipPromptRunnable implements Runnable {
	private final YunNanTV app;
	final PlayerTimeoutThread timeoutThread;

	VipPromptRunnable(PlayerTimeoutThread thread, YunNanTV app) {
		super();
        this.timeoutThread = thread;
		this.app = app;
	}

	@Override
	public final void run() {
		if(!this.timeoutThread.activity.finishing) {
			DialogUtils.showDialog("提示", "您不是电视直播包月用户,开通VIP包月，即可免流量观看所有电视直播、电视点播、广播直播、图文新闻", "马上开通", "暂不开通", new PlayerVtmVipApplyRunnable(this, this.app), new VipCancelRunnable(this));
		}
	}
}
