package cn.dalterex.activity;

final class PlayerVtmFinishActivityRunnable implements Runnable {
	final PlayerVtmMessageHandler playerMessageHandler4;

	PlayerVtmFinishActivityRunnable(PlayerVtmMessageHandler handler) {
		super();
		this.playerMessageHandler4 = handler;
	}

	@Override
	public final void run() {
		// Closes the player activity held by the owning handler.
		this.playerMessageHandler4.activity.finish();
	}
}
