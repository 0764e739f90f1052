/*
 * Handles both buttons of a confirm/cancel dialog, telling them apart by button code.
 */
package cn.dalterex.utils;

import android.content.DialogInterface;

final class ConfirmCancelDialogListener implements android.content.DialogInterface.OnClickListener {
    
    private final Runnable callback;

    ConfirmCancelDialogListener(Runnable callback) {
        this.callback = callback;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // -1 is BUTTON_POSITIVE: run the callback, then dismiss. -2 is BUTTON_NEGATIVE: cancel(),
        // which fires any cancel listener and skips the callback. Other codes do nothing.
        switch (i) {
        case -2: 
            dialogInterface.cancel();
            break;

        case -1: 
            if (callback != null) {
                callback.run();
            }
            dialogInterface.dismiss();
            break;
        }
    }
}
