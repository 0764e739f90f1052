/*
 * Calls release() on the given CoreLib from a separate thread, so the caller does not wait for it.
 */
package cn.dalterex.core;

import org.video.stream.CoreLib;

final class ReleaseThread extends Thread {

	final BaseActivity activity;

	private final CoreLib lib;

	ReleaseThread(BaseActivity activity, CoreLib lib) {
		this.activity = activity;
		this.lib = lib;
	}

	@Override
	public final void run() {
		lib.release();
	}
}
