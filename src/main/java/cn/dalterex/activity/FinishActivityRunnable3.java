package cn.dalterex.activity;

final class FinishActivityRunnable3 implements Runnable {
	final PlayerMessageHandler4 playerMessageHandler4;

	FinishActivityRunnable3(PlayerMessageHandler4 handler) {
		super();
		this.playerMessageHandler4 = handler;
	}

	@Override
	public final void run() {
		// Closes the player activity held by the owning handler.
		this.playerMessageHandler4.activity.finish();
	}
}
