/*
 * Runs one of two optional callbacks, chosen by button code, and then dismisses.
 */
package cn.dalterex.utils;

import android.content.DialogInterface;

final class DualActionListener implements android.content.DialogInterface.OnClickListener {
    
    private final Runnable confirmCallback;
    private final Runnable cancelCallback;

    DualActionListener(Runnable confirmCallback, Runnable cancelCallback) {
        this.confirmCallback = confirmCallback;
        this.cancelCallback = cancelCallback;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Negative (-2) runs cancelCallback and positive (-1) runs confirmCallback, each followed
        // by dismiss() rather than cancel(), so no cancel listener fires; other codes are ignored.
        switch (i) {
        case -2: 
            if (cancelCallback != null) {
                cancelCallback.run();
            }
            dialogInterface.dismiss();
            break;

        case -1: 
            if (confirmCallback != null) {
                confirmCallback.run();
            }
            dialogInterface.dismiss();
            break;
        }
    }
}
