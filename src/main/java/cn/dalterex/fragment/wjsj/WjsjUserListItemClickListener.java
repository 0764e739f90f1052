/*
 * Opens the profile of the tapped user in WjsjUserListFragment's list by passing the adapter's
 * user to AppNavigator.navigateTo with code 90034.
 */
package cn.dalterex.fragment.wjsj;

import android.view.View;
import android.widget.AdapterView;

import cn.dalterex.utils.AppNavigator;

final class WjsjUserListItemClickListener implements AdapterView.OnItemClickListener {
    final WjsjUserListFragment fragment;

    WjsjUserListItemClickListener(final WjsjUserListFragment wjsjUserListFragment) {
        this.fragment = wjsjUserListFragment;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int n, long l) {
        // Positions above zero are reduced by one, so position 1 reads user 0. Position 0 maps to
        // user 0 as well.
        if (n > 0) {
            --n;
        }
        AppNavigator.navigateTo(90034, this.fragment.adapter.getUser(n));
    }
}
