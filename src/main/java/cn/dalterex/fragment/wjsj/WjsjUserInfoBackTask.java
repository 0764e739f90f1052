/*
 * Runnable that triggers back handling on the activity hosting WjsjUserInfoFragment. It does
 * nothing when the fragment has no activity.
 */
package cn.dalterex.fragment.wjsj;

import android.app.Activity;

final class WjsjUserInfoBackTask implements Runnable{
    final WjsjUserInfoFragment fragment;

    WjsjUserInfoBackTask(final WjsjUserInfoFragment wjsjUserInfoFragment) {
        this.fragment = wjsjUserInfoFragment;
    }

    @Override
    public final void run() {
        Activity activity = this.fragment.getActivity();
        if (activity != null) {
            // Any exception thrown by onBackPressed is caught and ignored, so this task never
            // throws to its caller.
            try {
                activity.onBackPressed();
            } catch (Exception e) {
            }
        }
    }
}
