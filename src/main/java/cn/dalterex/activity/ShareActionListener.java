/*
 * Listens for a ShareSDK platform action. When an action completes, it clears the app's current
 * user and sends 666611 to the user screen's handler; errors and cancels are ignored.
 */
package cn.dalterex.activity;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.dalterex.YunNanTV;
import cn.dalterex.bean.UserInfo;

import java.util.HashMap;

final class ShareActionListener implements PlatformActionListener {
    final UserActivity activity;

    ShareActionListener(UserActivity userActivity) {
        this.activity = userActivity;
    }

    @Override
    public final void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
        // A null platform or platform database skips the clear and leaves the current user in
        // place.
        if (platform != null && platform.getDb() != null) {
            ((YunNanTV) this.activity.getApplication()).setCurrentUser((UserInfo) null);
            this.activity.handler.sendEmptyMessage(666611);
        }
    }

    @Override
    public final void onError(Platform plat, int action, Throwable t) {
    }

    @Override
    public final void onCancel(Platform platform, int action) {
    }
}
