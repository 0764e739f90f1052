/*
 * Links ImageLoader back to FolderAdapter rows, supplying the adapter's placeholder for failed
 * decodes and applying a loaded bitmap only to a view whose tag still matches the requested path.
 */
package cn.dalterex.image;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * 文件夹加载回调
 */
final class FolderLoadCallback implements LoadCallback {
    final FolderAdapter adapter;

    FolderLoadCallback(FolderAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final Bitmap getDefaultBitmap() {
        return adapter.defaultBitmap;
    }

    @Override
    public final void onBitmapLoaded(ImageView imageView, Bitmap bitmap,
            Object... params) {
        if (imageView != null && bitmap != null) {

            // params[0] is the path ImageLoader passes along; a row recycled for another folder
            // has a different tag and is left alone.
            String path = (String) params[0];
            if (path != null && path.equals(imageView.getTag())) {
                imageView.setImageBitmap(bitmap);
            }
        }
    }
}
