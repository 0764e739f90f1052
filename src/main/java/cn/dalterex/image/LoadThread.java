/*
 * Decodes one image off the calling thread and falls back to the callback's default bitmap. It
 * stores the result in the loader's cache under the request key, then posts delivery to the
 * loader's handler.
 */
package cn.dalterex.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

/**
 * 图片加载线程
 */
final class LoadThread extends Thread {

    private final boolean fromFile;
    private final String filePath;
    private final String path;
    final ImageLoader loader;
    private final LoadCallback callback;
    private final String key;

    /**
     * Written here before the post and read by PostResultRunnable on the handler's thread.
     */
    Bitmap bitmap;

    private final ImageView view;

    LoadThread(final ImageLoader loader, final boolean isFile,
            final String path, final LoadCallback cb, final String key,
            final ImageView view) {
        this.loader = loader;
        this.fromFile = isFile;

        this.filePath = null;
        this.path = path;
        this.callback = cb;
        this.key = key;
        this.view = view;
    }

    @Override
    public final void run() {
        try {
            if (fromFile) {
                bitmap = BitmapFactory.decodeFile(filePath);
                if (bitmap == null)
                    bitmap = ImageLoader.decodeSampled(path);
            } else {
                // 等比例缩放图片
                bitmap = ImageLoader.decodeSampled(path);
            }
        } catch (final Exception e) {
        }
        if (bitmap == null) {
            bitmap = callback.getDefaultBitmap();
        }

        // 加入缓存
        loader.putCache(key, bitmap);

        if (callback != null)
            loader.handler.post(new PostResultRunnable(this, callback, view,
                    path));
    }
}
