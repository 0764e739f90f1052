/*
 * Shuts down all HTTP requests through HttpUtils, then ends the process with status 0.
 */
package cn.dalterex.utils;

import cn.dalterex.core.HttpUtils;

final class ExitTask implements Runnable {
	/**
	 * 终止全部HTTP请求后退出程序
	 */
	@Override
	public final void run() {
		HttpUtils.shutdown2();
		System.exit(0);
	}
}
