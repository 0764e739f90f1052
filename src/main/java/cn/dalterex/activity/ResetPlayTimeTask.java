/*
 * Restarts the saved record's video from the beginning: startPosition is cleared before playVideo
 * is called with the record's vid.
 */
package cn.dalterex.activity;

import cn.dalterex.bean.MPlayTimeVo;

final class ResetPlayTimeTask implements Runnable {
	@Override
	public final void run() {
		player.startPosition = 0L;
		MPlayerActivity.playVideo(player, playTime.getVid());
	}

	ResetPlayTimeTask(MPlayerActivity mplayeractivity, MPlayTimeVo mplaytimevo) {
		player = mplayeractivity;
		playTime = mplaytimevo;
	}

	private final MPlayTimeVo playTime;

	final MPlayerActivity player;
}
