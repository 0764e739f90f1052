/*
 * Runnable for WjsjActDetailFragment that opens VipApplyActivity through AppNavigator. It never
 * touches the fragment it holds, so every instance behaves the same.
 */
package cn.dalterex.fragment.wjsj;

import cn.dalterex.activity.VipApplyActivity;
import cn.dalterex.utils.AppNavigator;

final class WjsjActDetailVipApplyTask implements Runnable{
    final WjsjActDetailFragment fragment;

    WjsjActDetailVipApplyTask(final WjsjActDetailFragment wjsjActDetailFragment) {
        this.fragment = wjsjActDetailFragment;
    }

    @Override
    public final void run() {
        AppNavigator.openActivity(VipApplyActivity.class);
    }
}
