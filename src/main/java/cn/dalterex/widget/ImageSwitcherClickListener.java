/*
 * Opens the advertisement behind the switcher's current image when the widget is clicked.
 */
package cn.dalterex.widget;

import android.view.View;

import cn.dalterex.bean.AdvertiseImg;
import cn.dalterex.utils.AppNavigator;

/*
 * 图片切换控件的单击监听
 */
final class ImageSwitcherClickListener implements View.OnClickListener{
	final ImageSwitcherWidget switcher;

	ImageSwitcherClickListener(ImageSwitcherWidget widget) {
		this.switcher = widget;
	}

	public final void onClick(View view) {
		AdvertiseImg adImage = this.switcher.getCurrentImage();
		// A click with no current image, or with an image that has no link, does nothing.
		if ((adImage != null) && (adImage.getLink() != null)) {
			AppNavigator.openAdvertise(adImage);
		}
	}
}
