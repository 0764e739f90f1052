/*
 * Handles the edit screen's cut results on the handler's thread. Message 1 closes the dialog, sets
 * RESULT_OK (-1) and finishes the activity, and message 2 only closes the dialog. Message 3 shows
 * msg.obj, which must be non-null, in a dialog built with VideoEditFinishActivityRunnable; other
 * codes are ignored.
 */
package cn.dalterex.activity;

import android.os.Handler;
import android.os.Message;

import cn.dalterex.utils.DialogUtils;

final class VideoEditHandler extends Handler {
    final VideoEditActivity activity;

    VideoEditHandler(VideoEditActivity videoEditActivity) {
        this.activity = videoEditActivity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                DialogUtils.closeDialog();
                this.activity.setResult(-1);
                this.activity.finish();
                break;
            case 2:
                DialogUtils.closeDialog();
                break;
            case 3:
                DialogUtils.showDialog(msg.obj.toString(), new VideoEditFinishActivityRunnable(this));
                break;
        }
    }
}
