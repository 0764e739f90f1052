/*
 * UI-thread task that, unless the activity is finishing, shows a dialog telling the user they are
 * not a monthly live TV subscriber and offering to open VIP now or not.
 */
package cn.dalterex.activity;

import cn.dalterex.YunNanTV;
import cn.dalterex.utils.DialogUtils;

final class ShowVipDialogTask implements Runnable {

	final VipCheckThread thread;
	private final YunNanTV tv;

	ShowVipDialogTask(final VipCheckThread thread, final YunNanTV tv) {

		this.thread = thread;
		this.tv = tv;

	}

	@Override
	public final void run() {

		if (!thread.activity.finishing) {

			// The first runnable answers "open now", the second "not now".
			DialogUtils.showDialog("提示", "您不是电视直播包月用户,开通VIP包月，即可免流量观看所有电视直播、电视点播、广播直播、图文新闻", "马上开通", "暂不开通", new VipApplyIntentRunnable(this, tv), new PlayerRtmpCancelVipRunnable(this));

		}

	}

}
