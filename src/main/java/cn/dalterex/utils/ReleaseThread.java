/*
 * Waits about 400 ms, then releases the CoreLib instance if one exists, ignoring any exception or
 * error.
 */
package cn.dalterex.utils;

import org.video.stream.CoreLib;

final class ReleaseThread extends Thread {
	/**
	 * 延迟后在后台线程释放播放器资源
	 */
	@Override
	public final void run() {
		try {
			// An interrupt cuts the wait short, and the release still runs.
			sleep(400l);
		} catch (Exception e) {
		}
		try {
			CoreLib coreLib = CoreLib.getInstance();
			if (coreLib != null) {
				coreLib.release();
			}
		} catch (Exception | Error e) {
		}
	}
}
