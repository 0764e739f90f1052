/*
 * Dismisses only on the positive button (-1); a press with any other code leaves the dialog open.
 */
package cn.dalterex.utils;

import android.content.DialogInterface;

final class DismissOnlyListener implements android.content.DialogInterface.OnClickListener {
    
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (i) {
        case -1:
            dialogInterface.dismiss();
            break;
        }
    }
}
