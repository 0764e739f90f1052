/*
 * Closes the player activity when picked in the VIP dialog, reaching it through the dialog
 * runnable and its AdWaitThread.
 */
package cn.dalterex.activity;

final class DialogCancelRunnable implements Runnable {
    final VipDialogRunnable dialogRunnable;

    DialogCancelRunnable(VipDialogRunnable vipDialogRunnable) {
        this.dialogRunnable = vipDialogRunnable;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.dialogRunnable.waitThread.activity.finish();
    }
}
