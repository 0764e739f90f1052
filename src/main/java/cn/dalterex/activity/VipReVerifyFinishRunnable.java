/*
 * Closes the VIP re-verify activity when run, so finishing can be posted or passed on as a
 * callback.
 */
package cn.dalterex.activity;

final class VipReVerifyFinishRunnable implements Runnable {
    final VipReVerifyActivity activity;

    VipReVerifyFinishRunnable(VipReVerifyActivity vipReVerifyActivity) {
        this.activity = vipReVerifyActivity;
    }

    @Override
    public final void run() {
        this.activity.finish();
    }
}
