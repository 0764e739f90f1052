package cn.dalterex.widget;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs the Runnable that {@link DelayedRunner} sends in a message tagged 1000.
 */
final class RunnableMessageHandler extends Handler {

	RunnableMessageHandler() {
		// Bound to the main looper, so the Runnable runs on the UI thread whichever thread sends
		// the message.
		super(Looper.getMainLooper());
	}

	@Override
	public final void handleMessage(Message msg) {
		// Messages with another what, or with no object, are ignored.
		if (msg.what == 1000 && msg.obj != null) {
			((Runnable) msg.obj).run();
		}
	}
}
