/*
 * Stops ShareSDK on a separate thread with the Vitamio player activity's base context, keeping
 * that call off the caller's thread.
 */
package cn.dalterex.activity;

import cn.sharesdk.framework.ShareSDK;

final class VtmShareStopThread extends Thread {
    final MVtmPlayerActivity activity;

    VtmShareStopThread(MVtmPlayerActivity mVtmPlayerActivity) {
        this.activity = mVtmPlayerActivity;
    }

    @Override // java.lang.Thread, java.lang.Runnable
    public final void run() {
        ShareSDK.stopSDK(this.activity.getBaseContext());
    }
}
