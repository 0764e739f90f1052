/*
 * Turns the start and end values from the trim control, in whole seconds, into m:ss text for the
 * edit screen's start and end views.
 */
package cn.dalterex.activity;

import cn.dalterex.widget.TimeChangeListener;

final class VideoTimeCallback implements TimeChangeListener {
    final VideoEditActivity activity;

    VideoTimeCallback(VideoEditActivity videoEditActivity) {
        this.activity = videoEditActivity;
    }

    @Override
    public final void onTimeChanged(Object value1, Object value2) {
        // Both values must be Integer objects, or the casts throw ClassCastException; a null fails
        // on intValue.
        Integer seconds = (Integer) value1;
        Integer endSeconds = (Integer) value2;
        // Seconds are zero-padded ("m:ss"), so 65 shows as "1:05" and 5 as "0:05"; the cut
        // buttons read the text back in that form.
        int minute = seconds.intValue() / 60;
        if (minute > 0) {
            this.activity.startTimeView.setText(new StringBuilder(String.valueOf(minute)).append(":").append(String.format("%02d", seconds.intValue() % 60)).toString());
        } else {
            this.activity.startTimeView.setText("0:" + String.format("%02d", seconds.intValue() % 60));
        }
        // The end time follows the same rule, and minutes are never padded, so 605 seconds shows
        // as 10:05.
        minute = endSeconds.intValue() / 60;
        if (minute > 0) {
            this.activity.endTimeView.setText(new StringBuilder(String.valueOf(minute)).append(":").append(String.format("%02d", endSeconds.intValue() % 60)).toString());
        } else {
            this.activity.endTimeView.setText("0:" + String.format("%02d", endSeconds.intValue() % 60));
        }
    }
}
