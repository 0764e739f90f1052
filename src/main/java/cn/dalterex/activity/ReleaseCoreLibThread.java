package cn.dalterex.activity;

import org.video.stream.CoreLib;

/**
 * Releases the stream library off the UI thread, since release may block.
 */
final class ReleaseCoreLibThread extends Thread {
	private final CoreLib coreLib;
	final HomeActivity activity;

	ReleaseCoreLibThread(HomeActivity activity, CoreLib coreLib) {
		super();
		this.activity = activity;
		this.coreLib = coreLib;
	}

	@Override
	public final void run() {
		this.coreLib.release();
	}
}
