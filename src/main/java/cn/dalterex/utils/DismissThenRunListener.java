/*
 * Dismisses for any button and then runs the optional callback; it is the continue button of the
 * non-Wi-Fi prompt.
 */
package cn.dalterex.utils;

import android.content.DialogInterface;

final class DismissThenRunListener implements android.content.DialogInterface.OnClickListener {
    
    private final Runnable callback;

    DismissThenRunListener(Runnable callback) {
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
