/*
 * Runnable that has the switcher load one AdvertiseImg's image through the switcher's
 * loadListener, so the load can be deferred until the task runs.
 */
package cn.dalterex.widget;

import cn.dalterex.bean.AdvertiseImg;

/*
 * 加载轮播图对象中的图片
 */
final class ImageSwitcherImageTask implements Runnable  {
	final ImageSwitcherWidget switcher;
	private final AdvertiseImg img;

	ImageSwitcherImageTask(ImageSwitcherWidget widget, AdvertiseImg img) {
		switcher = widget;
		this.img = img;
	}

	public final void run() {
		this.switcher.loadImage(this.img.getImg(), this.switcher.loadListener);
	}
}
