/*
 * On cancel, exits the app through AppNavigator.exitApp(true) only when there is no current
 * activity or it is a HomeActivity; otherwise the cancel just closes the dialog.
 */
package cn.dalterex.utils;

import android.app.Activity;
import android.content.DialogInterface;

import cn.dalterex.activity.HomeActivity;

final class HomeOnCancelListener implements android.content.DialogInterface.OnCancelListener {
    
    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        Activity activity = AppNavigator.getCurrentActivity();
        if (activity==null || activity instanceof HomeActivity) {
			AppNavigator.exitApp(true); 
		} 
    }
}
