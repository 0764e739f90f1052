/*
 * Opens the VIP application screen with tv.lowThreshold as the "money" extra. It then finishes the
 * player activity, which it reaches through the dialog task and its check thread.
 */
package cn.dalterex.activity;

import android.content.Intent;

import cn.dalterex.YunNanTV;
import cn.dalterex.utils.AppNavigator;

final class VipApplyIntentRunnable implements Runnable {

	final ShowVipDialogTask task;
	private final YunNanTV tv;

	VipApplyIntentRunnable(final ShowVipDialogTask task, final YunNanTV tv) {

		this.task = task;
		this.tv = tv;

	}

	@Override
	public final void run() {

		final Intent intent = new Intent(AppNavigator.getContext(), VipApplyActivity.class);
		intent.putExtra("money", tv.lowThreshold);
		AppNavigator.startIntent(intent);

		task.thread.activity.finish();

	}

}
