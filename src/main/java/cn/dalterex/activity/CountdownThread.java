package cn.dalterex.activity;

final class CountdownThread extends Thread {
	final PreparedListener listener;

	CountdownThread(final PreparedListener listener) {
		super();
		this.listener = listener;
	}

	@Override
	public final void run() {
		// tick once per second until the countdown runs out or the label is gone
		while (this.listener.activity.adLength >= 0 && this.listener.activity.adLabel != null) {
			// Message 6011 goes through the UI handler because this thread cannot touch views.
			this.listener.activity.uiHandler.sendEmptyMessage(6011);
			try {
				Thread.sleep(1000L);
			} catch (Exception ex) {
			}
			if (this.listener.activity.adLabel == null) {
				break;
			}
			// The decrement is not synchronized with other writers of adLength.
			this.listener.activity.adLength--;
		}
	}
}
