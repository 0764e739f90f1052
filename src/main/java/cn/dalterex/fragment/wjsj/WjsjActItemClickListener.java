/*
 * Opens the tapped entry of WjsjActFragment's list by passing that entry's adapter data to
 * AppNavigator.navigateTo with code 90030.
 */
package cn.dalterex.fragment.wjsj;

import android.view.View;
import android.widget.AdapterView;

import cn.dalterex.utils.AppNavigator;

final class WjsjActItemClickListener implements AdapterView.OnItemClickListener {
    final WjsjActFragment fragment;

    WjsjActItemClickListener(final WjsjActFragment wjsjActFragment) {
        this.fragment = wjsjActFragment;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int n, long l) {
        // Positions above zero shift down by one, so position 1 reads adapter item 0. Position 0
        // also reads item 0.
        if (n > 0) {
            --n;
        }
        AppNavigator.navigateTo(90030, this.fragment.adapter.getData(n));
    }
}
