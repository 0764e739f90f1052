/*
 * Decline action of the VIP prompt: it finishes the player activity, reached through the prompt's
 * timeout thread.
 */
package cn.dalterex.activity;

final class VipCancelRunnable implements Runnable {
	final VipPromptRunnable dialogRunnable;

	VipCancelRunnable(VipPromptRunnable dialogRunnable) {
		super();
		this.dialogRunnable = dialogRunnable;
	}

	@Override
	public final void run() {
		this.dialogRunnable.timeoutThread.activity.finish();
	}
}
