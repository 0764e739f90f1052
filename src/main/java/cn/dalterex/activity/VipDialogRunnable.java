/*
 * Shows the VIP offer dialog on the UI thread unless the player is already finishing. Either
 * choice ends the player, and one of them first opens the purchase screen.
 */
package cn.dalterex.activity;

import cn.dalterex.YunNanTV;
import cn.dalterex.utils.DialogUtils;

final class VipDialogRunnable implements Runnable {
    final AdWaitThread waitThread;
    private final YunNanTV app;

    VipDialogRunnable(AdWaitThread adWaitThread, YunNanTV yunNanTV) {
        this.waitThread = adWaitThread;
        this.app = yunNanTV;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // finishing is checked again here because the activity may close between posting and
        // running.
        if (!this.waitThread.activity.finishing) {
            DialogUtils.showDialog("提示", "您不是爱上影视包月用户,开通VIP包月，即可免流量观看所有电影、电视剧", "马上开通", "暂不开通", new VipApplyRunnable(this, this.app), new DialogCancelRunnable(this));
        }
    }
}
