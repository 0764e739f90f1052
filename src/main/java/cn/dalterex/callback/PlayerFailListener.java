/*
 * Vitamio player callback, given the MediaPlayer instance it concerns.
 */
package cn.dalterex.callback;

import io.vov.vitamio.MediaPlayer;

public interface PlayerFailListener {
	//播放失败或播放结束时调用
	public void failAndComplete(final MediaPlayer mp);
}
