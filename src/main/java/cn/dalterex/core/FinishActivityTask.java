/*
 * Dialog action that finishes the activity owned by the given ActivityHandler.
 */
package cn.dalterex.core;

final class FinishActivityTask implements Runnable {
	
	final ActivityHandler handler;

	FinishActivityTask(ActivityHandler handler) {
		this.handler = handler;
	}

	@Override
	public final void run() {
		handler.activity.finish();
	}
}
