/*
 * Closes the re-mail activity when run, so finishing can be posted or passed on as a callback.
 */
package cn.dalterex.activity;

final class UserReMailFinishRunnable implements Runnable {
    final UserReMailActivity activity;

    UserReMailFinishRunnable(UserReMailActivity userReMailActivity2) {
        this.activity = userReMailActivity2;
    }

    @Override
    public final void run() {
        this.activity.finish();
    }
}
