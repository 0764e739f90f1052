/*
 * Puts a loaded bitmap, or a failure image, into an ImageView on the UI thread, unless the view's
 * tag now names a different address.
 */
package cn.dalterex.utils;

import android.graphics.Bitmap;
import android.widget.ImageView;

import cn.dalterex.R;

final class SetImageRunnable implements Runnable {

	final ImageLoadThread loader;

	private final ImageView view;
	private final String url;
	private final Bitmap bitmap;
	private final int resId;

	SetImageRunnable(ImageLoadThread loader, ImageView view, String url,
			Bitmap bitmap, int resId) {
		this.loader = loader;
		this.view = view;
		this.url = url;
		this.bitmap = bitmap;
		this.resId = resId;
	}

	@Override
	public final void run() {
		Object tag = view.getTag();
		// A tag naming another URL means the view was given a newer request after this load
		// started, so this result is dropped.
		if (tag != null) {
			if (url.equals(tag.toString())) {
				if (bitmap != null) {
					view.setImageBitmap(bitmap);
				}
				else {
					view.setImageResource(R.drawable.icon_no);
				}
			}
		}
		else {
			// With no tag, the result is applied and the tag is set. On failure it shows resId
			// when positive, otherwise icon_no.
			view.setTag(url);
			if (bitmap != null) {
				view.setImageBitmap(bitmap);
			}
			else if(resId > 0){
				view.setImageResource(resId);
			}else{
				view.setImageResource(R.drawable.icon_no);
			}
		}
	}

}
