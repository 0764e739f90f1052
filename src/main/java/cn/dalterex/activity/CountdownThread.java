package cn.dalterex.activity;

final class CountdownThread extends Thread {
	final PreparedListener this$1;

	CountdownThread(final PreparedListener this$1) {
		super();
		this.this$1 = this$1;
	}

	@Override
	public final void run() {
		// tick once per second until the countdown runs out or the label is gone
		while (this.this$1.this$0.adLength >= 0 && this.this$1.this$0.adLabel != null) {
			// Message 6011 goes through the UI handler because this thread cannot touch views.
			this.this$1.this$0.uiHandler.sendEmptyMessage(6011);
			try {
				Thread.sleep(1000L);
			} catch (Exception ex) {
			}
			if (this.this$1.this$0.adLabel == null) {
				break;
			}
			final MVtmPlayerActivity mVtmPlayerActivity = this.this$1.this$0;
			final int adLength = mVtmPlayerActivity.adLength;
			// The decrement is not synchronized with other writers of adLength.
			mVtmPlayerActivity.adLength = adLength - 1;
		}
	}
}
