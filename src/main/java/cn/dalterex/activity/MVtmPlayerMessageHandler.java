/*
 * Reacts to two message codes for the MVtm player activity. 8002 turns off the application's live
 * mode, closes any dialog and points the activity's video view at its encoded URL, seeking to the
 * saved offset. 8003 closes any dialog and calls openOldPlayer. Every bit of state it reads or
 * writes belongs to the activity.
 */
package cn.dalterex.activity;

import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;

import cn.dalterex.YunNanTV;
import cn.dalterex.utils.AppFileUtils;
import cn.dalterex.utils.AppNavigator;
import cn.dalterex.utils.DialogUtils;

final class MVtmPlayerMessageHandler extends Handler {
    final MVtmPlayerActivity activity;

    MVtmPlayerMessageHandler(MVtmPlayerActivity mVtmPlayerActivity) {
        this.activity = mVtmPlayerActivity;
    }

    @Override // android.os.Handler
    public final void handleMessage(Message msg) {
        if (msg.what == 8002) {
            ((YunNanTV) this.activity.getApplication()).setLiveMode(false);
            AppNavigator.markHomeReady();
            DialogUtils.closeDialog();
            Runtime.getRuntime().runFinalization();
            System.gc();
            if (this.activity.videoView != null) {
                this.activity.videoView.setInitialized(true);
                // The URL is encoded once, and both branches below use it.
                String encoded = AppFileUtils.encodeUrl(this.activity.videoUrl);
                // When adFinished is set, the view is detached and then re-added at index 0 with
                // its saved layout params, so it keeps its layout and sits beneath its siblings.
                // Otherwise resizeVideo runs first and the view stays attached.
                if (this.activity.adFinished) {
                    this.activity.videoLayoutParams = this.activity.videoView.getLayoutParams();
                    ViewGroup parent = (ViewGroup) this.activity.videoView.getParent();
                    if (parent != null) {
                        parent.removeView(this.activity.videoView);
                    }
                    this.activity.videoView.setVideoUri(Uri.parse(encoded));
                    this.activity.videoView.seekTo(this.activity.seekOffset);
                    parent.addView(this.activity.videoView, 0, this.activity.videoLayoutParams);
                    return;
                }
                this.activity.resizeVideo();
                this.activity.videoView.setVideoUri(Uri.parse(encoded));
                this.activity.videoView.seekTo(this.activity.seekOffset);
            }
        } else if (msg.what == 8003) {
            DialogUtils.closeDialog();
            // openOldPlayer runs only after the dialog has been closed.
            this.activity.openOldPlayer();
        }
    }
}
