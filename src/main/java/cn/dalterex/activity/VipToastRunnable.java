/*
 * Locks the seek bar and tells the user how long free viewing lasts, reading selectedPage as
 * seconds.
 */
package cn.dalterex.activity;

import cn.dalterex.YunNanTV;
import cn.dalterex.utils.DialogUtils;

final class VipToastRunnable implements Runnable {
    final MVtmPlayerActivity activity;
    private final YunNanTV app;

    VipToastRunnable(MVtmPlayerActivity mVtmPlayerActivity, YunNanTV yunNanTV) {
        this.activity = mVtmPlayerActivity;
        this.app = yunNanTV;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // The listener is removed along with disabling the bar, so no further seeks come from it.
        if (this.activity.seekBar != null) {
            this.activity.seekBar.setEnabled(false);
            this.activity.seekBar.setOnSeekBarChangeListener(null);
        }
        // 150 gives 2 minutes 30 seconds, 45 gives only seconds, and 120 gives whole minutes.
        int seconds = this.app.selectedPage % 60;
        int minutes = this.app.selectedPage / 60;
        if (seconds > 0) {
            if (minutes > 0) {
                DialogUtils.showToast("您不是联通爱上影视包月用户，只能免费观看" + minutes + "分" + seconds + "秒", 1);
            } else {
                DialogUtils.showToast("您不是联通爱上影视包月用户，只能免费观看" + seconds + "秒", 1);
            }
        } else {
            DialogUtils.showToast("您不是联通爱上影视包月用户，只能免费观看" + minutes + "分钟", 1);
        }
    }
}
