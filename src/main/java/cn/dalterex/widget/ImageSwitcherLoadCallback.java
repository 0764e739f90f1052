/*
 * xUtils bitmap-load callback for ImageSwitcherWidget. On success it fires an optional
 * ActionListener and then shows the loaded bitmap in the switcher; a failed load changes nothing.
 */
package cn.dalterex.widget;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import cn.dalterex.callback.ActionListener;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

/*
 * 声明图片切换控件的图片加载方式
 */
final class ImageSwitcherLoadCallback extends BitmapLoadCallBack<View> {
	final ImageSwitcherWidget switcher;
	private final ActionListener callback;

	ImageSwitcherLoadCallback(ImageSwitcherWidget widget,
			ActionListener actionListener) {
		this.switcher = widget;
		this.callback = actionListener;
	}

	public final void onLoadCompleted(View container, String uri,
			Bitmap bitmap, BitmapDisplayConfig config,
			BitmapLoadFrom from) {
		if (this.callback != null) {
			// The callback fires before the drawable is set, so it runs while the previous image
			// is still displayed.
			this.callback.onTrigger();
		}
		// Building the drawable with the context's resources makes it use the screen density for
		// scaling.
		BitmapDrawable drawable = new BitmapDrawable(
				this.switcher.context.getResources(), bitmap);
		this.switcher.setImageDrawable(drawable);
	}

	/**
	 * A failure keeps the current image and does not fire the callback.
	 */
	public final void onLoadFailed(View container, String uri,
			Drawable drawable) {
	}
}
