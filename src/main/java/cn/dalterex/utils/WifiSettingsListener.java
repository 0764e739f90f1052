/*
 * Opens the system wireless settings screen from the current activity, then uses reflection to
 * clear the dialog's private showing flag.
 */
package cn.dalterex.utils;

import android.content.DialogInterface;
import android.content.Intent;

import java.lang.reflect.Field;

final class WifiSettingsListener implements android.content.DialogInterface.OnClickListener {
    
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        Intent intent = new Intent("android.settings.WIRELESS_SETTINGS");
        AppNavigator.getCurrentActivity().startActivity(intent);
        // Marks the dialog as not showing so the automatic dismiss after the click does nothing
        try {
            // The field is looked up on the direct superclass of the runtime class, which for an
            // android.app.AlertDialog is Dialog; if the lookup or write fails, the trace is
            // printed and the flag is left as it was.
            Field field = dialogInterface.getClass().getSuperclass().getDeclaredField("mShowing");
            field.setAccessible(true);
            field.set(dialogInterface, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
