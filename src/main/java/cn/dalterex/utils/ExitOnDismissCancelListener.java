/*
 * Cancel handler that dismisses the dialog, then finishes the current activity taken from
 * AppNavigator when the cancel happens.
 */
package cn.dalterex.utils;

import android.content.DialogInterface;

final class ExitOnDismissCancelListener implements android.content.DialogInterface.OnCancelListener {
    
    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        dialogInterface.dismiss();
        AppNavigator.getCurrentActivity().finish();
    }
}
