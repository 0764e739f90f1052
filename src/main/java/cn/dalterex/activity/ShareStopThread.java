/*
 * Stops ShareSDK on a separate thread with the player activity's base context, keeping that call
 * off the caller's thread.
 */
package cn.dalterex.activity;

import cn.sharesdk.framework.ShareSDK;

final class ShareStopThread extends Thread {
    final MPlayerActivity activity;

    ShareStopThread(MPlayerActivity mPlayerActivity) {
        this.activity = mPlayerActivity;
    }

    @Override // java.lang.Thread, java.lang.Runnable
    public final void run() {
        ShareSDK.stopSDK(this.activity.getBaseContext());
    }
}
