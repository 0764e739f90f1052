/*
 * On each finger-down touch (action 0), toggles the activity's controls, but only while the
 * loading view is gone and needReload is set. A hidden control bar is brought back through
 * showControlsTemporarily. A visible one is hidden together with the top bar and lock button.
 */
package cn.dalterex.activity;

import android.view.MotionEvent;
import android.view.View;

final class MVtmPlayerTouchToggleListener implements View.OnTouchListener {
	final MVtmPlayerActivity activity;

	MVtmPlayerTouchToggleListener(final MVtmPlayerActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(final View view, final MotionEvent event) {
		switch (event.getAction()) {
		case 0:
			if (this.activity.loadingView != null && this.activity.controlBar != null && this.activity.needReload
					&& this.activity.loadingView.getVisibility() == View.GONE) {
				if (this.activity.controlBar.getVisibility() == View.GONE) {
					this.activity.showControlsTemporarily();
				} else {
					this.activity.controlBar.setVisibility(View.GONE);
					if (this.activity.topBar != null) {
						this.activity.topBar.setVisibility(View.GONE);
					}
					if (this.activity.lockButton != null) {
						this.activity.lockButton.setVisibility(View.GONE);
					}
				}
			}
			break;
		default:
			break;
		}
		// Returning false leaves the touch unconsumed, so other handling still receives it.
		return false;
	}
}
