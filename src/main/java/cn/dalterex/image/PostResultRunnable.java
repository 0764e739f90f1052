/*
 * Runs on the loader's handler thread to hand a LoadThread's finished bitmap to its callback,
 * passing the requested path as params[0] so the callback can compare it with the view's tag.
 */
package cn.dalterex.image;

import android.widget.ImageView;

/**
 * 在主线程中回调图片加载结果
 */
final class PostResultRunnable implements Runnable {
    final LoadThread thread;
    private final LoadCallback callback;
    private final ImageView view;
    private final String path;

    PostResultRunnable(LoadThread thread, final LoadCallback callback,
            final ImageView view, final String path) {
        this.thread = thread;
        this.callback = callback;
        this.view = view;
        this.path = path;
    }

    @Override
    public final void run() {
        callback.onBitmapLoaded(view, thread.bitmap, path);
    }
}
