/*
 * Toggles the player overlay on each touch-down while the progress view is hidden.
 */
package cn.dalterex.activity;

import android.view.MotionEvent;
import android.view.View;

final class TouchToggleListener implements View.OnTouchListener {
    final MPlayerActivity activity;

    TouchToggleListener(MPlayerActivity mPlayerActivity) {
        this.activity = mPlayerActivity;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            // 0 is MotionEvent.ACTION_DOWN. If the overlay is hidden, showControls brings it back;
            // otherwise the overlay and lock button are hidden. Returning false leaves the touch
            // unconsumed, so the view's own touch handling still runs.
            case 0:
                if (this.activity.progressView != null && this.activity.playerOverlay != null && this.activity.progressView.getVisibility() == View.GONE) {
                    if (this.activity.playerOverlay.getVisibility() == View.GONE) {
                        this.activity.showControls();
                        break;
                    } else {
                        this.activity.playerOverlay.setVisibility(View.GONE);
                        this.activity.lockBtn.setVisibility(View.GONE);
                        break;
                    }
                }
        }
        return false;
    }
}
