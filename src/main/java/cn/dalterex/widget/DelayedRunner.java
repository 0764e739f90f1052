/*
 * Wraps a runnable as the obj of a message with what 1000 and sends it to one shared
 * RunnableMessageHandler.
 */
package cn.dalterex.widget;

import android.os.Handler;
import android.os.Message;

public final class DelayedRunner {

	private static final Handler handler;

	static {
		handler = new RunnableMessageHandler();
	}

	/**
	 * <p>延时16毫秒执行任务。</p>
	 */
	public static void postDelayed(Runnable runnable) {
		Message message = new Message();
		message.what = 1000;
		message.obj = runnable;
		handler.sendMessageDelayed(message, 16);
	}
}
