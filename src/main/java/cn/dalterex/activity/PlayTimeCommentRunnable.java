/*
 * Runnable that hands a play time and target id to a new PostTimeCommentThread, so the network
 * post runs off the calling thread.
 */
package cn.dalterex.activity;

import cn.dalterex.bean.LivePlayTime;

final class PlayTimeCommentRunnable implements Runnable {

	final PlayerRtmpActivity activity;
	private final LivePlayTime time;
	private final Long targetId;

	PlayTimeCommentRunnable(final PlayerRtmpActivity activity, final LivePlayTime time, final Long targetId) {

		this.activity = activity;
		this.time = time;
		this.targetId = targetId;

	}

	@Override
	public final void run() {

		// The thread reaches the activity through this task.
		new PostTimeCommentThread(this, time, targetId).start();

	}

}
