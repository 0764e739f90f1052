/*
 * Dismisses the dialog on any button press, ignoring the button code; it backs the layout dialog's
 * close button.
 */
package cn.dalterex.utils;

import android.content.DialogInterface;

final class CloseDismissListener implements android.content.DialogInterface.OnClickListener {
    
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
