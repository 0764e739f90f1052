/*
 * startPosition takes the record's saved time before playVideo is called with the record's vid;
 * ResetPlayTimeTask does the same with 0.
 */
package cn.dalterex.activity;

import cn.dalterex.bean.MPlayTimeVo;

/**
 * 从上次播放进度续播
 */
final class SetPlayTimeTask implements Runnable {
	@Override
	public final void run() {
		player.startPosition = playTime.getTime();
		MPlayerActivity.playVideo(player, playTime.getVid());
	}

	SetPlayTimeTask(MPlayerActivity mplayeractivity, MPlayTimeVo mplaytimevo) {
		player = mplayeractivity;
		playTime = mplaytimevo;
	}

	private final MPlayTimeVo playTime;

	final MPlayerActivity player;
}
