/*
 * Acts only on the positive button (-1): runs the callback, swallowing any Exception so the
 * dismiss still happens; other codes leave the dialog open.
 */
package cn.dalterex.utils;

import android.content.DialogInterface;

final class RunOnOkListener implements android.content.DialogInterface.OnClickListener {
    
    private final Runnable callback;

    RunOnOkListener(Runnable callback) {
        this.callback = callback;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (i) {
        case -1:
            if (callback != null) {
                try {
                    callback.run();
                } catch (Exception exception) {}
            }
            dialogInterface.dismiss();
            break;
        }
    }
}
