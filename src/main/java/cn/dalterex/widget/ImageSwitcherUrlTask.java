/*
 * Runnable that loads an image by URL into the switcher through its loadListener, the URL form of
 * the AdvertiseImg task.
 */
package cn.dalterex.widget;

/*
 * 按图片Url加载图片
 */
final class ImageSwitcherUrlTask implements Runnable  {
	final ImageSwitcherWidget switcher;
	private final String url;

	ImageSwitcherUrlTask(ImageSwitcherWidget widget, String url) {
		switcher = widget;
		this.url = url;
	}

	public final void run() {
		this.switcher.loadImage(this.url, this.switcher.loadListener);
	}
}
