/*
 * Opens the VIP purchase screen with the application's highThreshold as its amount, started
 * through AppNavigator's context. It then closes the player activity, reached through the dialog
 * runnable and its AdWaitThread.
 */
package cn.dalterex.activity;

import android.content.Intent;

import cn.dalterex.YunNanTV;
import cn.dalterex.utils.AppNavigator;

final class VipApplyRunnable implements Runnable {
    final VipDialogRunnable dialogRunnable;
    private final YunNanTV app;

    VipApplyRunnable(VipDialogRunnable vipDialogRunnable, YunNanTV yunNanTV) {
        this.dialogRunnable = vipDialogRunnable;
        this.app = yunNanTV;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Intent intent = new Intent(AppNavigator.getContext(), VipApplyActivity.class);
        intent.putExtra("money", this.app.highThreshold);
        AppNavigator.startIntent(intent);
        this.dialogRunnable.waitThread.activity.finish();
    }
}
