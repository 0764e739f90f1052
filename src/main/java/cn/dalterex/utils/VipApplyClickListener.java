/*
 * Opens VipApplyActivity with a money extra and finishes the activity passed in, whatever button
 * was pressed.
 */
package cn.dalterex.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import cn.dalterex.YunNanTV;
import cn.dalterex.activity.VipApplyActivity;

final class VipApplyClickListener implements android.content.DialogInterface.OnClickListener {
    
    private final boolean flag;
    private final Activity activity;

    VipApplyClickListener(boolean flag, Activity activity) {
        this.flag = flag;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        Intent intent = new Intent(AppNavigator.getApp(), VipApplyActivity.class);
        YunNanTV app = AppNavigator.getApp();
        // flag picks the amount: true sends app.lowThreshold, false sends app.highThreshold. The
        // new screen is started from the current activity, while the stored activity, which may be
        // a different one, is the one finished.
        if (flag) {
            intent.putExtra("money", app.lowThreshold);
        } else {
            intent.putExtra("money", app.highThreshold);
        }
        AppNavigator.getCurrentActivity().startActivity(intent);
        activity.finish();
    }
}
