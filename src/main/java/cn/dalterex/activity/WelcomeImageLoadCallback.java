/*
 * Bitmap load callback for the welcome image. When the image arrives, it is shown along with the
 * skip button and the welcome view, and the top bar, bottom bar and list are hidden. A
 * WelcomeDelayThread is then started, and its message 5 later reverses these changes.
 */
package cn.dalterex.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

import cn.dalterex.utils.PrefUtils;

final class WelcomeImageLoadCallback extends BitmapLoadCallBack<View> {
    final IndexActivity activity;

    WelcomeImageLoadCallback(IndexActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLoadCompleted(View view, String str, Bitmap bitmap, BitmapDisplayConfig bitmapDisplayConfig, BitmapLoadFrom bitmapLoadFrom) {
        this.activity.welcomeImage.setImageBitmap(bitmap);
        this.activity.welcomeImage.setVisibility(View.VISIBLE);
        this.activity.skipButton.setVisibility(View.VISIBLE);
        this.activity.welcomeView.setVisibility(View.VISIBLE);
        this.activity.topBar.setVisibility(View.GONE);
        this.activity.bottomBar.setVisibility(View.GONE);
        this.activity.listView.setVisibility(View.GONE);
        // With no stored value, the count defaults to 2 half-second steps, so about one second.
        int welcomeDelay = PrefUtils.getInt("welcome_delay_time", 2);
        new WelcomeDelayThread(this, welcomeDelay).start();
    }

    /**
     * A failed load changes nothing, so the bars and list stay visible and no delay thread starts.
     */
    @Override
    public final void onLoadFailed(View view, String str, Drawable drawable) {
    }
}
