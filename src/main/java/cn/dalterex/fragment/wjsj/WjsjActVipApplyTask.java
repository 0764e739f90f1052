/*
 * Runnable for WjsjActFragment that opens VipApplyActivity via AppNavigator. The stored fragment
 * plays no part in what run does.
 */
package cn.dalterex.fragment.wjsj;

import cn.dalterex.activity.VipApplyActivity;
import cn.dalterex.utils.AppNavigator;

final class WjsjActVipApplyTask implements Runnable{
    final WjsjActFragment fragment;

    WjsjActVipApplyTask(final WjsjActFragment wjsjActFragment) {
        this.fragment = wjsjActFragment;
    }

    @Override
    public final void run() {
        AppNavigator.openActivity(VipApplyActivity.class);
    }
}
