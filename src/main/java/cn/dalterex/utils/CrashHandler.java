/*
 * Posts an uncaught exception's log to the server, then passes the crash to the default handler
 * that was installed before this one. The log is the class of AppNavigator's current activity, the
 * message and one class:method:line entry per stack frame; logs matching either of two known texts
 * are passed on unposted.
 */
package cn.dalterex.utils;

import android.app.Activity;

import cn.dalterex.core.HttpUtils;
import cn.dalterex.core.ServerConfig;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

final class CrashHandler implements Thread.UncaughtExceptionHandler {

	/**
	 * Read once at construction; may be null or another CrashHandler.
	 */
	private final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();

	private void finish(Thread thread, Throwable ex) {
		// A chained CrashHandler only finishes, so its own report is skipped and the crash is
		// posted once.
		if (previous instanceof CrashHandler) {
			((CrashHandler) previous).finish(thread, ex);
		} else if (previous != null) {
			previous.uncaughtException(thread, ex);
		} else {
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}

	@Override
	public final void uncaughtException(Thread thread, Throwable ex) {
		ex.printStackTrace();
		StackTraceElement[] stackTrace = ex.getStackTrace();
		StringBuilder logs = new StringBuilder();
		Activity activity = AppNavigator.getCurrentActivity();
		if (activity != null) {
			String clz = activity.getClass()+"";
			logs.append("Act:" + clz + "\n");
		}
		String message = ex.getMessage();
		logs.append(message);

		if (stackTrace != null && stackTrace.length > 0) {
			for (int i = 0, max = stackTrace.length; i < max; i++) {
				StackTraceElement e = stackTrace[i];
				// Each frame adds e.g. Foo:bar:42 plus a newline; the message has no newline, so
				// the first frame joins its line.
				logs.append(e.getClassName() + ":" + e.getMethodName() + ":"
						+ e.getLineNumber() + "\n");
			}
		}
		String strLogs = logs.toString();
		if (strLogs.indexOf("net.tsz.afinal.core.AsyncTask") != -1) {
			finish(thread, ex);
			return;
		}
		if (strLogs.indexOf("no method with name='setSurfaceSize'") != -1) {
			finish(thread, ex);
			return;
		}
		List<NameValuePair> params = new ArrayList<NameValuePair>(2);
		params.add(new BasicNameValuePair("logs", strLogs));
		String ugcUrl = ServerConfig.getInstance().getUgcUrl();
		HttpUtils.postWithStatus(ugcUrl+"exception", params, null);
		
		StringBuilder msg = new StringBuilder();
		msg.append("客户端不明原因崩溃原因：");
		msg.append(message);
		finish(thread, ex);
	}
}
