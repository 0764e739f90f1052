/*
 * Installs CrashHandler as the default handler for uncaught exceptions on any thread, unless that
 * thread has its own.
 */
package cn.dalterex.utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

public final class CrashHandlers {
	private static final DateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
	private static Map<String, String> cache=new HashMap<String, String>();	
	
	public static void installCrashHandler() {
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler());
	}	
}
