/*
 * Bitmap-loading callback for the splash screen. A loaded bitmap is put into the activity's splash
 * image view, and the view is made visible. A failed load leaves the view untouched.
 */
package cn.dalterex;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

final class SplashImageCallback extends BitmapLoadCallBack<View> {
    final SplashActivity splashActivity;

    SplashImageCallback(SplashActivity splashActivity) {
        this.splashActivity = splashActivity;
    }

    @Override
    public final void onLoadCompleted(View widget, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom loadFrom) {
        splashActivity.splashImage.setImageBitmap(bitmap);
        // The view's visibility is set only here, after the bitmap has been assigned.
        splashActivity.splashImage.setVisibility(View.VISIBLE);
    }

    /**
     * A failure is ignored: there is no fallback image and no visibility change.
     */
    @Override
    public final void onLoadFailed(View widget, String uri, Drawable drawable) {
    }
}
