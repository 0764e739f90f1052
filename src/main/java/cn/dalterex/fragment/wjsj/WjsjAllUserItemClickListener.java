/*
 * Opens the profile of the tapped user in WjsjAllUserFragment's list by passing the adapter's user
 * to AppNavigator.navigateTo with code 90034.
 */
package cn.dalterex.fragment.wjsj;

import android.view.View;
import android.widget.AdapterView;

import cn.dalterex.utils.AppNavigator;

final class WjsjAllUserItemClickListener implements AdapterView.OnItemClickListener {
    final WjsjAllUserFragment fragment;

    WjsjAllUserItemClickListener(final WjsjAllUserFragment wjsjAllUserFragment) {
        this.fragment = wjsjAllUserFragment;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int n, long l) {
        // Positions above zero are reduced by one, so position 3 reads user 2. Position 0 still
        // reads user 0.
        if (n > 0) {
            --n;
        }
        AppNavigator.navigateTo(90034, this.fragment.adapter.getUser(n));
    }
}
