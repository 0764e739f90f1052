/*
 * Interrupting the thread does not stop it, because the sleep exception is swallowed. It ends only
 * when finished becomes true, up to a second late.
 */
package cn.dalterex.activity;

import android.os.Message;

/**
 * 每秒发一次 4001 刷新进度，用户暂停时跳过；播放器关闭后退出。
 */
final class ProgressPollThread extends Thread {

	ProgressPollThread(MPlayerActivity mplayeractivity) {
		player = mplayeractivity;
	}

	@Override
	public final void run() {
		while (!player.finished) {
			if (!player.pausedByUser) {
				Message message = new Message();
				message.what = 4001;
				player.controlHandler.sendMessage(message);
			}
			try {
				Thread.sleep(1000L);
			} catch (Exception exception) {
			}
		}
	}

	final MPlayerActivity player;
}
