/*
 * Bitmap load callback that puts a loaded cover image into the player activity's loadingImage
 * view. A failed load is ignored, so the view keeps whatever it already showed.
 */
package cn.dalterex.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

final class CoverBitmapCallback extends BitmapLoadCallBack<View> {

	final PlayerRtmpActivity activity;

	CoverBitmapCallback(final PlayerRtmpActivity activity) {

		this.activity = activity;

	}

	@Override
	public final void onLoadCompleted(final View container, final String uri, final Bitmap bitmap, final BitmapDisplayConfig config, final BitmapLoadFrom from) {

		// The bitmap goes to the activity's loadingImage field, not to the container view the
		// loader passes in.
		activity.loadingImage.setImageBitmap(bitmap);

	}

	@Override
	public final void onLoadFailed(final View container, final String uri, final Drawable drawable) {}

}
