/*
 * On cancel, dismisses the dialog and finishes the activity AppNavigator reports as current at
 * that moment.
 */
package cn.dalterex.utils;

import android.content.DialogInterface;

final class ExitOnCancelListener implements android.content.DialogInterface.OnCancelListener {
    
    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        dialogInterface.dismiss();
        AppNavigator.getCurrentActivity().finish();
    }
}
