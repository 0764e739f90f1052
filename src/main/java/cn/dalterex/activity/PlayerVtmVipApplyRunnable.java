/*
 * When run, opens VipApplyActivity with the application's lowThreshold as the "money" extra, then
 * finishes the activity reached through the prompt's timeoutThread.
 */
package cn.dalterex.activity;

import android.content.Intent;

import cn.dalterex.YunNanTV;
import cn.dalterex.utils.AppNavigator;

final class PlayerVtmVipApplyRunnable implements Runnable {
	private final YunNanTV app;
	final VipPromptRunnable dialogRunnable;

	PlayerVtmVipApplyRunnable(VipPromptRunnable dialogRunnable, YunNanTV app) {
		super();
		this.dialogRunnable = dialogRunnable;
        this.app = app;
	}

	@Override
	public final void run() {
		Intent intent = new Intent(AppNavigator.getContext(), VipApplyActivity.class);
		intent.putExtra("money", this.app.lowThreshold);
		AppNavigator.startIntent(intent);
		// The activity is finished only after the intent for the new screen has been started.
		this.dialogRunnable.timeoutThread.activity.finish();
	}
}
