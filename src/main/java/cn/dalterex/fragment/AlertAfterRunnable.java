/*
 * Hands a message back to its fragment: when run, it passes the stored Message to the fragment's
 * alertAfter, as the dialog callback for code 5.
 */
package cn.dalterex.fragment;

import android.os.Message;

final class AlertAfterRunnable implements Runnable {
	final BaseFragmentHandler handler;
	private final Message msg;

	AlertAfterRunnable(BaseFragmentHandler baseFragmentHandler, Message message){
		this.handler = baseFragmentHandler;
		this.msg = message;
	}
	@Override
	public void run() {
		handler.fragment.alertAfter(msg);
	}
}
