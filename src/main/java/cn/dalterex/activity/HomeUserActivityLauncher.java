/*
 * Runnable that starts UserActivity from the home activity, using the activity's base context as
 * the package context of the intent.
 */
package cn.dalterex.activity;

import android.content.Intent;

final class HomeUserActivityLauncher implements Runnable {
    final HomeActivity activity;

    HomeUserActivityLauncher(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        Intent intent = new Intent(this.activity.getBaseContext(), UserActivity.class);
        this.activity.startActivity(intent);
    }
}
