/*
 * Layout listener on the image activity. On the first layout where statusBarHeight is still 0, it
 * reads the status bar height from the visible display frame and sizes the layout helper.
 */
package cn.dalterex.activity;

import android.graphics.Rect;
import android.view.ViewTreeObserver;

final class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final ImageActivity activity;

    KeyboardLayoutListener(ImageActivity imageActivity) {
        this.activity = imageActivity;
    }

    @Override
    public final void onGlobalLayout() {
        if (this.activity.statusBarHeight == 0) {
            Rect rect = new Rect();
            this.activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            this.activity.statusBarHeight = rect.top;
            // Height is the window height less the status bar, e.g. 1920 − 75 = 1845. A measured
            // top of 0 makes this block run again on the next layout.
            this.activity.layoutHelper.setScreenHeight(this.activity.windowHeight - this.activity.statusBarHeight);
            this.activity.layoutHelper.setScreenWidth(this.activity.imageMargin);
        }
    }
}
