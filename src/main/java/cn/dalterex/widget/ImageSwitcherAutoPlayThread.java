/*
 * Runs a background loop that steps ImageSwitcherWidget while autoPlaying is set and no stop is
 * requested. Each pass bumps the widget's tickCount, and on every multiple of delay it moves
 * currentIndex forward or back, wraps it within 0 to delay-1 and calls switchTo.
 */
package cn.dalterex.widget;

import cn.dalterex.core.StoppableThread;

/*
 * 自动轮播动作的线程
 */
final class ImageSwitcherAutoPlayThread extends StoppableThread {
	final ImageSwitcherWidget switcher;
	private final int delay;

	ImageSwitcherAutoPlayThread(ImageSwitcherWidget widget, int i) {
		switcher = widget;
		this.delay = i;
	}

	public final void run() {
		while (switcher.autoPlaying && !isStopRequested()) {
			switcher.tickCount += 1;
			// delay serves as both the tick period and the position count: with delay 4, every 4th
			// tick switches and index 3 wraps forward to 0.
			if (switcher.tickCount % this.delay == 0) {
				switcher.tickCount = 0;
				
				if (switcher.forward) {
					switcher.currentIndex += 1;
				} else {
					switcher.currentIndex -= 1;
				}
				if (switcher.currentIndex >= this.delay) {
					switcher.currentIndex = 0;
				} else if (switcher.currentIndex < 0) {
					switcher.currentIndex = (this.delay - 1);
				}
				switcher.switchTo(switcher.currentIndex);
			}
			// Small delays sleep longer per tick: below 3 sleeps 5 s, 3 or 4 sleeps 2 s, otherwise
			// 1 s; an interrupted sleep just continues the loop.
			if (this.delay < 3)
				try {
					Thread.sleep(5000L);
				} catch (Exception e) {
				}
			else if (this.delay < 5) {
				try {
					Thread.sleep(2000L);
				} catch (Exception e) {

				}
			} else {
				try {
					Thread.sleep(1000L);
				} catch (Exception e) {

				}
			}
		}
	}
}
