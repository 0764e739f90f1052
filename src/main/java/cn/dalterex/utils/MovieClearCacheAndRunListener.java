/*
 * Handles a dialog button by first recording through PrefUtils that the first launch is done, then
 * running the optional follow-up task.
 */
package cn.dalterex.utils;

import android.content.DialogInterface;

final class MovieClearCacheAndRunListener implements android.content.DialogInterface.OnClickListener {
    
    private final Runnable callback;

    MovieClearCacheAndRunListener(Runnable callback) {
        this.callback = callback;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        PrefUtils.markFirstLaunchDone();
        // A null callback is allowed; then only the flag is recorded.
        if (callback != null) {
            callback.run();
        }
    }
}
