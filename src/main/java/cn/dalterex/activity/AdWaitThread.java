/*
 * Polls every two seconds until the activity is finishing or the elapsed count reaches the
 * application's selectedPage. At that point it starts MVtmPlayerFinishDelayThread, posts
 * VipDialogRunnable to the UI thread, and ends.
 */
package cn.dalterex.activity;

import cn.dalterex.YunNanTV;

// Once the free viewing time has passed, offers the VIP dialog and closes the player.
final class AdWaitThread extends Thread {
    final MVtmPlayerActivity activity;
    private final YunNanTV app;

    AdWaitThread(MVtmPlayerActivity mVtmPlayerActivity, YunNanTV yunNanTV) {
        this.activity = mVtmPlayerActivity;
        this.app = yunNanTV;
    }

    @Override // java.lang.Thread, java.lang.Runnable
    public final void run() {
        int count = 0;
        while (true) {
            if (this.activity.finishing) {
                break;
            } else if (count >= this.app.selectedPage) {
                new MVtmPlayerFinishDelayThread(this).start();
                this.activity.runOnUiThread(new VipDialogRunnable(this, this.app));
                return;
            } else {
                try {
                    Thread.sleep(2000L);
                } catch (Exception e) {
                }
                // count grows by the length of the sleep, so with selectedPage 5 the checks run at
                // 0, 2 and 4 and the dialog fires at 6, about six seconds in.
                count += 2;
            }
        }
    }
}
