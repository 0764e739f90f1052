/*
 * Hooks that an ImageLoader request uses: a fallback bitmap for failed decodes, and delivery of
 * the result with the requested path as params[0].
 */
package cn.dalterex.image;

import android.graphics.Bitmap;
import android.widget.ImageView;

public interface LoadCallback {
	public Bitmap getDefaultBitmap();
	public void onBitmapLoaded(final ImageView imageView, final Bitmap bitmap, final Object... params);
}
