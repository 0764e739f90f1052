/*
 * A do-nothing callback given to the update dialog; its run has no effect.
 */
package cn.dalterex.fragment;

final class NoopRunnable implements Runnable{
	final ApkUpdateRunnable task;

	NoopRunnable(ApkUpdateRunnable task){
		this.task = task;
	}
	
	@Override
	public void run() {
		
	}
}
