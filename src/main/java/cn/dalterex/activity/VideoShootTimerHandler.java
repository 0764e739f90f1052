/*
 * Counts recording time on message 1: each tick adds one second and shows the time in the time
 * view, and at 180 seconds it changes the text colour and stops recording.
 */
package cn.dalterex.activity;

import android.os.Handler;
import android.os.Message;

final class VideoShootTimerHandler extends Handler {
    final VideoShootActivity activity;

    VideoShootTimerHandler(VideoShootActivity videoShootActivity) {
        this.activity = videoShootActivity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                VideoShootActivity shootActivity = this.activity;
                shootActivity.elapsedSeconds++;
                // Below 180 the text is "0" plus the minutes, then the seconds padded to two
                // digits: 75 gives "01:15" and 9 gives "00:09". The minutes stay at 0 to 2, so one
                // leading zero is enough.
                if (this.activity.elapsedSeconds < 180) {
                    int i = this.activity.elapsedSeconds / 60;
                    int j = this.activity.elapsedSeconds % 60;
                    String text = "0" + i;
                    if (j < 10) {
                        text = new StringBuilder(String.valueOf(text)).append(":0").append(j).toString();
                    } else {
                        text = new StringBuilder(String.valueOf(text)).append(":").append(j).toString();
                    }
                    this.activity.timeView.setText(text);
                    this.activity.timeView.setTextColor(this.activity.getResources().getColor(2131361811));
                    return;
                }
                // On the 180th tick the text is not updated, so it still reads 02:59; only the
                // colour changes before recording stops.
                this.activity.timeView.setTextColor(this.activity.getResources().getColor(2131361809));
                this.activity.stopRecording();
                return;
            default:
                return;
        }
    }
}
