/*
 * Locks seeking by disabling the progress bar and dropping its listener, then toasts how long
 * viewing is allowed, with app.selectedPage formatted as minutes and seconds.
 */
package cn.dalterex.activity;

import cn.dalterex.YunNanTV;
import cn.dalterex.utils.DialogUtils;

final class VipTimeToastTask implements Runnable {

	VipTimeToastTask(MPlayerActivity mplayeractivity, YunNanTV yunnantv) {
		player = mplayeractivity;
		app = yunnantv;
	}

	@Override
	public final void run() {
		if (player.progressBar != null) {
			player.progressBar.setEnabled(false);
			player.progressBar.setOnSeekBarChangeListener(null);
		}
		// Examples: 90 shows 1 min 30 s, 45 shows 45 s, 120 shows 2 minutes, and 0 shows 0
		// minutes.
		int i = app.selectedPage % 60;
		int j = app.selectedPage / 60;
		String s = "您不是联通爱上影视包月用户，只能免费观看";
		if (i > 0) {
			if (j > 0) {
				s = (new StringBuilder())
						.append("您不是联通爱上影视包月用户，只能免费观看")
						.append(j).append("分").append(i).append("秒")
						.toString();
			} else {
				s = (new StringBuilder())
						.append("您不是联通爱上影视包月用户，只能免费观看")
						.append(i).append("秒").toString();
			}
		} else {
			s = (new StringBuilder())
					.append("您不是联通爱上影视包月用户，只能免费观看").append(j)
					.append("分钟").toString();
		}
		DialogUtils.showToast(s, 1);
	}

	private final YunNanTV app;

	final MPlayerActivity player;
}
