/*
 * Handles the exit-confirmation buttons, telling them apart by button code.
 */
package cn.dalterex.utils;

import android.content.DialogInterface;

import cn.dalterex.dao.DataTmpDao;

final class LogoutConfirmListener implements android.content.DialogInterface.OnClickListener {
    
    private final Runnable callback;

    LogoutConfirmListener(Runnable callback) {
        this.callback = callback;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Negative (-2) only cancels. Positive (-1) runs the callback first, then clears cached
        // data via DataTmpDao, then exits through AppNavigator, and dismisses last, so the
        // callback runs while the cache still exists.
        switch (i) {
        case -2: 
            dialogInterface.cancel();
            break;

        case -1: 
            if (callback != null) {
                callback.run();
            }
            DataTmpDao.clearCacheData();
            
            AppNavigator.exitApp(true);
            
            dialogInterface.dismiss();
            break;
        }
    }
}
