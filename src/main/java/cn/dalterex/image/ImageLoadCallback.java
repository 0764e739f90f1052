/*
 * Links ImageLoader to ImageAdapter cells. It hands out the adapter's placeholder for failed
 * decodes. It sets a loaded bitmap only when the view's tag still equals the requested path, so a
 * recycled cell never shows another item's picture.
 */
package cn.dalterex.image;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * 图片加载回调
 */
final class ImageLoadCallback implements LoadCallback {
    final ImageAdapter adapter;

    ImageLoadCallback(final ImageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final Bitmap getDefaultBitmap() {
        return adapter.defaultBitmap;
    }

    @Override
    public final void onBitmapLoaded(final ImageView imageView,
            final Bitmap bitmap, final Object... params) {
        if (imageView != null
                && bitmap != null
                && (params[0] != null && ((String) params[0])
                        .equals(imageView.getTag()))) {
            imageView.setImageBitmap(bitmap);
        }
    }
}
