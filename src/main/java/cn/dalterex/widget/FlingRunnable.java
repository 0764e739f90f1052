/*
 * Animates a MyGallery fling frame by frame. startFling seeds a Scroller, and each run reads its
 * position and scrolls the gallery by the change since the last frame. It then reposts itself
 * until the scroller finishes or the gallery sets mStopFling, and finally schedules a reset.
 */
package cn.dalterex.widget;

import android.widget.Scroller;

final class FlingRunnable implements Runnable {
	
	final MyGallery gallery;
	Scroller scroller;
	private int lastX;

	public FlingRunnable(MyGallery gallery) {
		this.gallery = gallery;
		scroller = new Scroller(gallery.getContext());
	}

	private void endFling(boolean scrollIntoSlots) {
		scroller.forceFinished(true);
		if (scrollIntoSlots) {
			MyGallery.scheduleReset(gallery, gallery.mResetDelay);
		}
	}

	public final void stop() {
		gallery.removeCallbacks(this);
		endFling(false);
	}

	public final void startFling(int distance) {
		if (distance == 0) {
			return;
		}
		gallery.removeCallbacks(this);
		lastX = 0;
		// The scroll runs from 0 toward -distance, so a positive distance gives falling x and
		// positive deltas (lastX - x).
		scroller.startScroll(0, 0, (-distance), 0, gallery.mFlingDuration);
		gallery.post(this);
	}

	public final void run() {
		if (gallery.itemCount == 0) {
			endFling(true);
			return;
		}
		MyGallery.onFlingStep(gallery);
		Scroller scroller = this.scroller;
		boolean more = scroller.computeScrollOffset();
		int x = scroller.getCurrX();
		int delta = lastX - x;
		if (delta > 0) {
			gallery.mFlingAnchor = gallery.mFirstPosition;
			// Each frame's delta is capped one pixel below the content width; for example, width
			// 500 with padding 10 and 10 caps it at 479. The anchor is the first child when moving
			// one way and the last child otherwise.
			delta = Math.min(gallery.getWidth() - gallery.getPaddingLeft() - gallery.getPaddingRight() - 1, delta);	
		} else {
			int offsetToLast = gallery.getChildCount() - 1;
			gallery.mFlingAnchor = gallery.mFirstPosition + offsetToLast;
			delta = Math.max(-(gallery.getWidth() - gallery.getPaddingRight() - gallery.getPaddingLeft() - 1), delta);
		}
		gallery.scrollBy(delta);
		if (!more || gallery.mStopFling) {
			endFling(true);
			return;
		}
		lastX = x;
		gallery.post(this);
	}
}
