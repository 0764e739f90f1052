/*
 * Closes the VIP verify activity when run, so finishing can be posted or passed on as a callback.
 */
package cn.dalterex.activity;

final class VipVerifyFinishRunnable implements Runnable {
    final VipVerifyActivity activity;

    VipVerifyFinishRunnable(VipVerifyActivity vipVerifyActivity) {
        this.activity = vipVerifyActivity;
    }

    @Override
    public final void run() {
        this.activity.finish();
    }
}
