/*
 * Runnable that reports a fixed page index to the switcher's pageSelectListener when it runs.
 */
package cn.dalterex.widget;

/*
 * 通知页面选择监听当前页索引
 */
final class ImageSwitcherIndexTask implements Runnable {
	final ImageSwitcherWidget switcher;
	private final int index;

	ImageSwitcherIndexTask(ImageSwitcherWidget widget, int i) {
		switcher = widget;
		index = i;
	}

	public final void run() {
		this.switcher.pageSelectListener.onPageSelected(index);
	}
}
