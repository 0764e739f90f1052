/*
 * Opens the tapped entry of WjsjActListFragment's list through AppNavigator code 90030. Unlike
 * WjsjActItemClickListener, the list position is used as the adapter index with no offset.
 */
package cn.dalterex.fragment.wjsj;

import android.view.View;
import android.widget.AdapterView;

import cn.dalterex.utils.AppNavigator;

final class WjsjActListItemClickListener implements AdapterView.OnItemClickListener {
    final WjsjActListFragment fragment;

    WjsjActListItemClickListener(final WjsjActListFragment wjsjActListFragment) {
        this.fragment = wjsjActListFragment;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int n, long l) {
        AppNavigator.navigateTo(90030, this.fragment.adapter.getData(n));
    }
}
