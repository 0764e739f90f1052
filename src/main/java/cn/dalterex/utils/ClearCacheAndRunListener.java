/*
 * Click handler that records the first launch as done via PrefUtils, then runs the optional
 * callback; it calls no dismiss itself.
 */
package cn.dalterex.utils;

import android.content.DialogInterface;

final class ClearCacheAndRunListener implements android.content.DialogInterface.OnClickListener {
    
    private final Runnable callback;

    ClearCacheAndRunListener(Runnable callback) {
        this.callback = callback;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        PrefUtils.markFirstLaunchDone();
        if (callback != null) {
            callback.run();
        }
    }
}
