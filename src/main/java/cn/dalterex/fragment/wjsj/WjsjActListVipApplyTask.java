/*
 * Runnable for WjsjActListFragment that opens VipApplyActivity through AppNavigator. The fragment
 * it stores is never used when it runs.
 */
package cn.dalterex.fragment.wjsj;

import cn.dalterex.activity.VipApplyActivity;
import cn.dalterex.utils.AppNavigator;

final class WjsjActListVipApplyTask implements Runnable{
    final WjsjActListFragment fragment;

    WjsjActListVipApplyTask(final WjsjActListFragment wjsjActListFragment) {
        this.fragment = wjsjActListFragment;
    }

    @Override
    public final void run() {
        AppNavigator.openActivity(VipApplyActivity.class);
    }
}
