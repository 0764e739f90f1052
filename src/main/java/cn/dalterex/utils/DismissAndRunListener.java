/*
 * Closes the dialog, then runs the optional callback, so anything the callback shows is not
 * followed by this dismiss.
 */
package cn.dalterex.utils;

import android.content.DialogInterface;

final class DismissAndRunListener implements android.content.DialogInterface.OnClickListener {
    
    private final Runnable callback;

    DismissAndRunListener(Runnable callback) {
        this.callback = callback;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        if (callback != null) {
            callback.run();
        }
    }
}
