// Stand-in for xUtils 2 (com.lidroid.xutils) BitmapUtils: a small working image loader. display()
// takes the bitmap from the memory cache, the disk cache (the app's cache folder) or the address
// (http/https, file:// or a plain file path), decodes it on a worker thread and, on the main
// thread, hands it to the callback, or without one sets it on the view (ImageView: image, any
// other view: background). The clear methods empty the caches.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BitmapUtils {

    private static final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };
    private static final ExecutorService executor = Executors.newFixedThreadPool(3);
    /** The address each view waits for: a late answer for an older address is dropped. */
    private static final Map<View, String> pending = new WeakHashMap<View, String>();

    private final Context context;
    private final File diskCacheDir;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public BitmapUtils(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context may not be null");
        }
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // The disk cache in this folder has no size limit and nothing is evicted from it, unlike
        // the size-bounded LRU disk cache of xUtils.
        this.diskCacheDir = new File(this.context.getCacheDir(), "xBitmapCache");
    }

    public <T extends View> void display(T container, String uri, BitmapDisplayConfig config) {
        display(container, uri, config, null);
    }

    public <T extends View> void display(final T container, final String uri, BitmapDisplayConfig config,
            BitmapLoadCallBack<T> callBack) {
        if (container == null) {
            return;
        }
        final BitmapDisplayConfig displayConfig = config != null ? config : new BitmapDisplayConfig();
        final BitmapLoadCallBack<T> callback = callBack != null ? callBack : new DefaultCallBack<T>();
        if (uri == null || uri.length() == 0) {
            callback.onLoadFailed(container, uri, displayConfig.getLoadFailedDrawable());
            return;
        }
        synchronized (pending) {
            pending.put(container, uri);
        }
        Bitmap cached = memoryCache.get(key(uri, displayConfig));
        if (cached != null) {
            callback.onLoadCompleted(container, uri, cached, displayConfig, BitmapLoadFrom.MEMORY_CACHE);
            return;
        }
        if (displayConfig.getLoadingDrawable() != null) {
            setDrawable(container, displayConfig.getLoadingDrawable());
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                BitmapLoadFrom from = BitmapLoadFrom.DISK_CACHE;
                Bitmap bitmap = null;
                try {
                    File file = cacheFile(uri);
                    if (!file.exists()) {
                        from = BitmapLoadFrom.URI;
                        fetch(uri, file);
                    }
                    bitmap = decode(file, displayConfig.isShowOriginal());
                    if (bitmap == null) {
                        file.delete();
                    } else {
                        memoryCache.put(key(uri, displayConfig), bitmap);
                    }
                } catch (Exception e) {
                    bitmap = null;
                } catch (OutOfMemoryError e) {
                    bitmap = null;
                }
                final Bitmap result = bitmap;
                final BitmapLoadFrom loadFrom = from;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (pending) {
                            if (!uri.equals(pending.get(container))) {
                                return;
                            }
                            pending.remove(container);
                        }
                        if (result != null) {
                            callback.onLoadCompleted(container, uri, result, displayConfig, loadFrom);
                        } else {
                            callback.onLoadFailed(container, uri, displayConfig.getLoadFailedDrawable());
                        }
                    }
                });
            }
        });
    }

    /** Empties the memory cache and the disk cache. */
    public void clearCache() {
        // Both caches are emptied on the calling thread in this stub; xUtils clears them in a
        // background task.
        memoryCache.evictAll();
        clearDiskCache();
    }

    public void clearDiskCache() {
        File[] files = diskCacheDir.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }

    /** Drops one address from both caches. */
    public void clearCache(String uri) {
        if (uri == null) {
            return;
        }
        memoryCache.remove(uri + "#s");
        memoryCache.remove(uri + "#o");
        cacheFile(uri).delete();
    }

    private static String key(String uri, BitmapDisplayConfig config) {
        return uri + (config.isShowOriginal() ? "#o" : "#s");
    }

    private File cacheFile(String uri) {
        return new File(diskCacheDir, Integer.toHexString(uri.hashCode()) + "_" + uri.length());
    }

    private static void fetch(String uri, File to) throws Exception {
        InputStream in;
        HttpURLConnection conn = null;
        if (uri.startsWith("http://") || uri.startsWith("https://")) {
            conn = (HttpURLConnection) new URL(uri).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            if (conn.getResponseCode() / 100 != 2) {
                conn.disconnect();
                throw new java.io.IOException("HTTP " + conn.getResponseCode() + " for " + uri);
            }
            in = conn.getInputStream();
        } else {
            // Any address without an http or https scheme is read as a file path here, so an
            // "assets/" address is not opened from the app's assets as xUtils does.
            String path = uri.startsWith("file://") ? uri.substring(7) : uri;
            in = new java.io.FileInputStream(path);
        }
        to.getParentFile().mkdirs();
        File tmp = new File(to.getPath() + ".tmp");
        OutputStream out = new FileOutputStream(tmp);
        try {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
        } finally {
            out.close();
            in.close();
            if (conn != null) {
                conn.disconnect();
            }
        }
        if (!tmp.renameTo(to)) {
            tmp.delete();
            throw new java.io.IOException("cannot write " + to);
        }
    }

    /** Decodes the file; unless original size is asked for, it is scaled down to about the screen. */
    private Bitmap decode(File file, boolean original) {
        if (original) {
            return BitmapFactory.decodeFile(file.getPath());
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), bounds);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int maxW = Math.max(dm.widthPixels, 1);
        int maxH = Math.max(dm.heightPixels, 1);
        int sample = 1;
        while (bounds.outWidth / (sample * 2) >= maxW || bounds.outHeight / (sample * 2) >= maxH) {
            sample *= 2;
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = sample;
        return BitmapFactory.decodeFile(file.getPath(), opts);
    }

    @SuppressWarnings("deprecation")
    private static void setDrawable(View view, Drawable drawable) {
        if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }
    }

    /** Used when display() is given no callback: puts the bitmap, or the failure drawable, on the view. */
    private static final class DefaultCallBack<T extends View> extends BitmapLoadCallBack<T> {
        @Override
        public void onLoadCompleted(T container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
            if (container instanceof ImageView) {
                ((ImageView) container).setImageBitmap(bitmap);
            } else {
                setDrawable(container, new BitmapDrawable(container.getResources(), bitmap));
            }
        }

        @Override
        public void onLoadFailed(T container, String uri, Drawable drawable) {
            if (drawable != null) {
                setDrawable(container, drawable);
            }
        }
    }
}
