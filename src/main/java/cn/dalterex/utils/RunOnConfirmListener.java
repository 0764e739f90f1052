/*
 * Dismisses for any button, then runs the optional callback only on the positive button (-1); the
 * close button or any other just dismisses.
 */
package cn.dalterex.utils;

import android.content.DialogInterface;

final class RunOnConfirmListener implements android.content.DialogInterface.OnClickListener {
    
    private final Runnable callback;

    RunOnConfirmListener(Runnable callback) {
        this.callback = callback;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        if (i == -1 && callback != null) {
            callback.run();
        }
    }
}
