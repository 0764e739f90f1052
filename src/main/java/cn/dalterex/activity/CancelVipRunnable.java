/*
 * Decline action of the VIP prompt: closes the player activity, reached through the dialog task's
 * owner chain.
 */
package cn.dalterex.activity;

final class CancelVipRunnable implements Runnable {

	CancelVipRunnable(VipDialogTask vipdialogtask) {
		owner = vipdialogtask;
	}

	@Override
	public final void run() {
		owner.owner.player.finish();
	}
	final VipDialogTask owner;
}
