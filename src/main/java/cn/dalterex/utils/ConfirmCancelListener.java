/*
 * Shared handler for a confirm/cancel button pair, keyed on the button code passed to onClick.
 */
package cn.dalterex.utils;

import android.content.DialogInterface;

final class ConfirmCancelListener implements android.content.DialogInterface.OnClickListener {
    
    private final Runnable callback;

    ConfirmCancelListener(Runnable callback) {
        this.callback = callback;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Positive (-1) runs the callback before dismissing; negative (-2) cancels without running
        // it; neutral and other codes are ignored.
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
