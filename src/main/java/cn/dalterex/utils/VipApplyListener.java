/*
 * Starts VipApplyActivity carrying a money extra, then finishes the activity given at
 * construction, for any button code.
 */
package cn.dalterex.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import cn.dalterex.YunNanTV;
import cn.dalterex.activity.VipApplyActivity;

final class VipApplyListener implements android.content.DialogInterface.OnClickListener {
    
    private final boolean flag;
    private final Activity activity;

    VipApplyListener(boolean flag, Activity activity) {
        this.flag = flag;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        Intent intent = new Intent(AppNavigator.getApp(), VipApplyActivity.class);
        YunNanTV app = AppNavigator.getApp();
        // true puts app.lowThreshold under "money", false puts app.highThreshold; startActivity
        // goes through AppNavigator's current activity, not the stored one, which is finished
        // afterwards.
        if (flag) {
            intent.putExtra("money", app.lowThreshold);
        } else {
            intent.putExtra("money", app.highThreshold);
        }
        AppNavigator.getCurrentActivity().startActivity(intent);
        activity.finish();
    }
}
