/*
 * Click handler for an UpdateManager dialog: when the dialog is not forced, it dismisses the
 * dialog and runs the optional action.
 */
package cn.dalterex.core;

import android.content.DialogInterface;

import cn.dalterex.YunNanTV;
import cn.dalterex.utils.AppNavigator;

final class DismissClickListener implements DialogInterface.OnClickListener {
    final UpdateManager host;
    
    private final boolean forced;
    
    private final Runnable action;;
    
    DismissClickListener(UpdateManager that, boolean forced, Runnable action) {
      this.host = that;
      this.forced = forced;
      this.action = action;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int which) {
      if (!this.forced) {
        dialog.dismiss();
        if (action != null) action.run();
      } else {
    	  final YunNanTV app = AppNavigator.getApp();
          if ((app != null) && (!(app.isSplashShown())) && (!(this.forced)))  {
        	dialog.dismiss();
  	  	    if (action != null) action.run();
          } else  {
        	  AppNavigator.exitApp(false);
          } 
          
      } 
    } 

}
