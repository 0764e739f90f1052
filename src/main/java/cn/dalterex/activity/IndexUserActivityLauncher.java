/*
 * Runnable that starts UserActivity from the index activity, with the activity's base context as
 * the package context.
 */
package cn.dalterex.activity;

import android.content.Intent;

final class IndexUserActivityLauncher implements Runnable {
    final IndexActivity activity;

    IndexUserActivityLauncher(IndexActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        Intent intent = new Intent(this.activity.getBaseContext(), UserActivity.class);
        this.activity.startActivity(intent);
    }
}
