/*
 * A single shared loader that decodes images to at most 256 pixels per side, starting a new thread
 * on each cache miss. Results are kept in a path-keyed map of soft references, so the collector
 * may reclaim them. Background results reach callbacks through handler, while cache hits are
 * delivered synchronously from display. The map is created lazily by putCache and dropped by
 * clearCache, after which lookups return null until the next put.
 */
package cn.dalterex.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.HashMap;

/**
 * 图片加载
 * 
 */
public final class ImageLoader {
    /**
     * Handler() binds to the looper of the thread that first calls getInstance, and
     * PostResultRunnable runs there.
     */
    public Handler handler = new Handler();

    private static ImageLoader instance = null;
    private HashMap<String, SoftReference<Bitmap>> cache = null;

    private ImageLoader() {
    }

    public static ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
        }

        return instance;
    }

    /**
     * 图片按照等比例缩放
     */
    public static Bitmap decodeSampled(String filePath) throws IOException {
        Bitmap bitmap = null;
        BufferedInputStream bis = new BufferedInputStream(
                new FileInputStream(new File(filePath)));
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        try {
            bitmap = BitmapFactory.decodeStream(bis, null, opts);
        } catch (Exception e) {
        } catch (Error e) {
        }

        bis.close();

        // Same two-pass scheme as BitmapDecoder with a smaller bound: a 1024x768 image stops at
        // scale 2, since 256 is not above 256, and decodes at a quarter of each side.
        final int REQ_WIDTH = 256;
        final int REQ_HEIGHT = 256;

        int scale = 0;
        while (opts.outWidth >> scale > REQ_WIDTH
                || opts.outHeight >> scale > REQ_HEIGHT) {
            ++scale;
        }
        // 重新打开输入流，从头读取
        bis = new BufferedInputStream(new FileInputStream(new File(filePath)));
        opts.inSampleSize = (int) Math.pow(2.0, scale);
        opts.inJustDecodeBounds = false;

        try {
            bitmap = BitmapFactory.decodeStream(bis, null, opts);
        } catch (Exception e) {
        } catch (Error e) {
        }
        bis.close();
        return bitmap;
    }

    /**
     * 获取缓存图片
     */
    public final Bitmap getCachedBitmap(String key) {
        if (cache == null) {
            return null;
        } else {
            SoftReference<Bitmap> softReference = cache.get(key);
            // An entry whose bitmap has been reclaimed yields null, just like a missing one.
            return softReference == null ? null : softReference.get();
        }
    }

    /**
     * 加载图片
     */
    public final void display(ImageView imageView, String path,
            LoadCallback callback) {
        boolean fromFile;
        String key;

        if (!TextUtils.isEmpty(null)) {
            fromFile = true;
            key = null;
        } else {
            // TextUtils.isEmpty(null) is true, so this branch is the one taken: an empty path
            // returns at once, otherwise the path itself is the cache key.
            if (TextUtils.isEmpty(path))
                return;

            fromFile = false;
            key = path;
        }

        if (cache != null && cache.containsKey(key)) {
            // containsKey can be true while the soft reference is already cleared; that case falls
            // through to a fresh load.
            Bitmap bitmap = cache.get(key).get();
            if (bitmap != null) {
                if (callback != null)
                    callback.onBitmapLoaded(imageView, bitmap, path);

                imageView.setImageBitmap(bitmap);
                return;
            }
        }

        // Cleared before the async load so a recycled view does not show a stale bitmap meanwhile.
        imageView.setImageBitmap(null);

        // 在后台线程中加载图片
        LoadThread socketThread = new LoadThread(this, fromFile, path,
                callback, key, imageView);

        socketThread.start();
    }

    /**
     * 缓存图片
     */
    public final void putCache(String key, Bitmap bitmap) {
        if (cache == null)
            cache = new HashMap<String, SoftReference<Bitmap>>();

        if (!TextUtils.isEmpty(key) && bitmap != null)
            cache.put(key, new SoftReference<Bitmap>(bitmap));
    }

    /**
     * 清空缓存
     */
    public final void clearCache() {
        if (cache != null) {
            cache.clear();
            cache = null;
        }
    }

}
