package cn.dalterex.activity;

import android.view.MotionEvent;
import android.view.View;

final class TouchToggleListener2 implements View.OnTouchListener {
	final MVtmPlayerActivity this$0;

	TouchToggleListener2(final MVtmPlayerActivity this$0) {
		super();
		this.this$0 = this$0;
	}

	@Override
	public final boolean onTouch(final View view, final MotionEvent event) {
		// Only ACTION_DOWN toggles the controls; returning false leaves the event for other
		// handlers.
		switch (event.getAction()) {
		case 0:
			// Toggling happens only when needReload is set and the loading view is GONE (8).
			if (this.this$0.loadingView != null && this.this$0.controlBar != null && this.this$0.needReload
					&& this.this$0.loadingView.getVisibility() == 8) {
				if (this.this$0.controlBar.getVisibility() == 8) {
					this.this$0.showControlsTemporarily();
				} else {
					this.this$0.controlBar.setVisibility(8);
					if (this.this$0.topBar != null) {
						this.this$0.topBar.setVisibility(8);
					}
					if (this.this$0.lockButton != null) {
						this.this$0.lockButton.setVisibility(8);
					}
				}
			}
			break;
		default:
			break;
		}
		return false;
	}
}
