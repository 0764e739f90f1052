/*
 * Handler for the index activity's UI reactions, chosen by message.what. Code 1 refreshes the
 * view, 5 ends the welcome screen, 400 opens a web page, 410 shows an update dialog and 411 shows
 * a notice dialog, and any other code is ignored. The no-argument Handler constructor binds to the
 * looper of the creating thread, so this handler must be built on the UI thread for its view
 * changes to be legal.
 */
package cn.dalterex.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import cn.dalterex.utils.DialogUtils;

final class IndexMessageHandler extends Handler {
    final IndexActivity activity;

    IndexMessageHandler(IndexActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                this.activity.refreshView(true);
                break;
            // Code 5 is sent by WelcomeDelayThread after its wait. It hides and detaches the
            // welcome image, then brings back the top bar, the bottom bar and the list, each only
            // if it is not null.
            case 5:
                if (this.activity.welcomeImage != null) {
                    this.activity.welcomeImage.setVisibility(View.GONE);
                    // The parent is checked for null so that an image already removed from its
                    // layout is not removed a second time.
                    ViewGroup viewGroup = (ViewGroup) this.activity.welcomeImage.getParent();
                    if (viewGroup != null) {
                        viewGroup.removeView(this.activity.welcomeImage);
                    }
                    // onWelcomeClosed runs only when a welcome image existed, not on every code 5.
                    this.activity.onWelcomeClosed();
                }
                if (this.activity.welcomeView != null) {
                    this.activity.welcomeView.setVisibility(View.GONE);
                }
                if (this.activity.skipButton != null) {
                    this.activity.skipButton.setVisibility(View.GONE);
                }
                if (this.activity.topBar != null) {
                    this.activity.topBar.setVisibility(View.VISIBLE);
                }
                if (this.activity.bottomBar != null) {
                    this.activity.bottomBar.setVisibility(View.VISIBLE);
                }
                if (this.activity.listView != null) {
                    this.activity.listView.setVisibility(View.VISIBLE);
                    break;
                }
                break;
            // Codes 400, 410 and 411 carry their text in message.obj, converted with
            // String.valueOf; a null obj makes them do nothing.
            case 400:
                Object obj = message.obj;
                if (obj != null) {
                    Intent intent = new Intent(this.activity.getBaseContext(), WebActivity.class);
                    // The link is passed to WebActivity under the "link" extra.
                    intent.putExtra("link", String.valueOf(obj));
                    this.activity.startActivity(intent);
                    return;
                }
                return;
            case 410:
                Object obj2 = message.obj;
                if (obj2 != null) {
                    this.activity.showUpdateDialog(String.valueOf(obj2));
                    return;
                }
                return;
            case 411:
                Object obj3 = message.obj;
                if (obj3 != null) {
                    DialogUtils.showIKnownDialog("温馨提示", String.valueOf(obj3));
                    return;
                }
                return;
            default:
                return;
        }
    }
}
