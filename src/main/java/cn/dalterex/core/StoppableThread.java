/*
 * Thread with a stop flag that subclasses poll. requestStop and interrupt set the flag, and start
 * clears it so a fresh run begins unstopped.
 */
package cn.dalterex.core;

public class StoppableThread extends Thread {

	private boolean mStopRequested = false;

	public final boolean isStopRequested() {
		return mStopRequested;
	}

	public final void requestStop() {
		this.mStopRequested = true;
	}

	@Override
	public void interrupt() {
		this.mStopRequested = true;
		super.interrupt();
	}

	@Override
	public void start() {
		this.mStopRequested = false;
		super.start();
	}
}
