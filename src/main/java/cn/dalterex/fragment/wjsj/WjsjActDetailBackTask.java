/*
 * Runnable that triggers back handling on the activity hosting WjsjActDetailFragment. It does
 * nothing when the fragment has no activity.
 */
package cn.dalterex.fragment.wjsj;

import android.app.Activity;

final class WjsjActDetailBackTask implements Runnable{
    final WjsjActDetailFragment fragment;

    WjsjActDetailBackTask(final WjsjActDetailFragment wjsjActDetailFragment) {
        this.fragment = wjsjActDetailFragment;
    }

    @Override
    public final void run() {
        Activity activity = this.fragment.getActivity();
        if (activity != null) {
            // Any exception thrown by onBackPressed is swallowed, so running this task never
            // propagates an error to its caller.
            try {
                activity.onBackPressed();
            } catch (Exception e) {
            }
        }
    }
}
