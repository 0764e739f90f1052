/*
 * Starts UserInfoCompleteActivity from WjsjUserInfoFragment with an explicit Intent built on the
 * fragment's context. Run it only while the fragment is attached, because the Intent needs a
 * context and startActivity needs a host.
 */
package cn.dalterex.fragment.wjsj;

import android.content.Intent;

import cn.dalterex.activity.UserInfoCompleteActivity;

final class WjsjUserInfoCompleteLauncher implements Runnable {
    final WjsjUserInfoFragment fragment;

    WjsjUserInfoCompleteLauncher(final WjsjUserInfoFragment wjsjUserInfoFragment) {
        this.fragment = wjsjUserInfoFragment;
    }

    @Override
    public final void run() {
        Intent intent = new Intent(this.fragment.getContext(), UserInfoCompleteActivity.class);
        this.fragment.startActivity(intent);
    }
}
