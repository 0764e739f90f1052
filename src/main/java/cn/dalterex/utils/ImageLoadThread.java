/*
 * Background thread that first tries a saved local copy of an image and downloads it only when
 * none decodes. It then posts the result to the UI thread through SetImageRunnable, with icon_no
 * as the failure image.
 */
package cn.dalterex.utils;

import android.graphics.Bitmap;
import android.widget.ImageView;

import cn.dalterex.R;

final class ImageLoadThread extends Thread {

	private final String url;
	private final int failResId;
	private final ImageView imageView;

	ImageLoadThread(String url, ImageView imageView) {
		super();
		this.url = url;
		this.imageView = imageView;
		this.failResId = R.drawable.icon_no;
	}

	@Override
	public final void run() {
		String toName = PathUtils.stripToRelativePath(url);
		Bitmap bitmap = BitmapHelper.loadLocalBitmap(toName, true);
		if (bitmap == null) {
			// downloadBitmap also saves the file, so a later call can find it through
			// loadLocalBitmap.
			bitmap = BitmapHelper.downloadBitmap(url);
		}
		AppNavigator.getCurrentActivity().runOnUiThread(
				new SetImageRunnable(this, imageView, url, bitmap, failResId));
	}

}
