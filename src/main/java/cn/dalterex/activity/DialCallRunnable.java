/*
 * Opens the phone dialer prefilled with a fixed tel: number; it only fills the dialer and does not
 * place the call.
 */
package cn.dalterex.activity;

import android.content.Intent;
import android.net.Uri;

final class DialCallRunnable implements Runnable {
    final HomeActivity activity;

    DialCallRunnable(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    @Override
    public final void run() {
        try {
            // Any failure to start the dialer, such as no app handling the dial action, is
            // swallowed without notice.
            this.activity.startActivity(new Intent("android.intent.action.DIAL", Uri.parse("tel:+86 0000-00000000")));
        } catch (Exception e) {
        }
    }
}
