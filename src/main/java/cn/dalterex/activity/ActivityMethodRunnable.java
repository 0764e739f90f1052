/*
 * Wraps a call to the player activity's initViews so it can be run as a Runnable.
 */
package cn.dalterex.activity;

final class ActivityMethodRunnable implements Runnable {

	final PlayerRtmpActivity activity;

	ActivityMethodRunnable(final PlayerRtmpActivity activity) {

		this.activity = activity;

	}

	@Override
	public final void run() {

		activity.initViews();

	}

}
