/*
 * Runnable that hands the play-time entry and id to a new PlayTimeRequestThread. The calling
 * thread only starts the worker, while the local toggle and network post run in the background.
 */
package cn.dalterex.activity;

import cn.dalterex.bean.LivePlayTime;

final class StartPlayTimeRequestRunnable implements Runnable {
	final PlayerVtmActivity activity;
	private final LivePlayTime time;
    private final Long id;

	StartPlayTimeRequestRunnable(PlayerVtmActivity activity, LivePlayTime time, Long id) {
        super();
        this.activity = activity;
        this.time = time;
        this.id = id;
	}

	@Override
	public final void run() {
		new PlayTimeRequestThread(this, time, id).start();
	}
}
