package cn.dalterex.activity;

import cn.dalterex.widget.TimeChangeListener;

/**
 * Shows start and end seconds as m:s; both values must be Integers.
 */
final class VideoTimeCallback implements TimeChangeListener {
    final VideoEditActivity activity;

    VideoTimeCallback(VideoEditActivity videoEditActivity) {
        this.activity = videoEditActivity;
    }

    @Override
    public final void onTimeChanged(Object value1, Object value2) {
        Integer seconds = (Integer) value1;
        Integer endSeconds = (Integer) value2;
        // Seconds are not zero-padded, so 65 shows as "1:5" and 5 as "0:5".
        int minute = seconds.intValue() / 60;
        if (minute > 0) {
            this.activity.startTimeView.setText(new StringBuilder(String.valueOf(minute)).append(":").append(seconds.intValue() % 60).toString());
        } else {
            this.activity.startTimeView.setText("0:" + seconds.intValue() % 60);
        }
        minute = endSeconds.intValue() / 60;
        if (minute > 0) {
            this.activity.endTimeView.setText(new StringBuilder(String.valueOf(minute)).append(":").append(endSeconds.intValue() % 60).toString());
        } else {
            this.activity.endTimeView.setText("0:" + endSeconds.intValue() % 60);
        }
    }
}
