/*
 * xUtils bitmap load callback that shows a loaded bitmap as the player activity's cover image.
 */
package cn.dalterex.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

final class CoverImageLoadCallback extends BitmapLoadCallBack<View> {
	final PlayerVtmActivity activity;

	CoverImageLoadCallback(PlayerVtmActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onLoadCompleted(View view, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
		// The bitmap goes into activity.imageCover rather than the view xUtils passes in, so the
		// target is fixed when the callback is built.
		this.activity.imageCover.setImageBitmap(bitmap);
	}

	@Override
	public final void onLoadFailed(View view, String uri, Drawable drawable) {
	}
}
