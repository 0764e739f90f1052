package cn.dalterex.utils;

import android.text.format.DateFormat;

/**
 * 格式化时间
 */
public final class TimeFormat {
    /**
     * 返回当前时间格式化后的字符串
     * @param pattern 时间格式
     */
    public static String formatNow(final String pattern) {
        // Uses Android's DateFormat, whose pattern letters and time zone follow the device rather
        // than the GMT formatters in DateUtils.
        return DateFormat.format(pattern, System.currentTimeMillis())
                         .toString();
    }

    /**
     * 返回某一时间格式化后的字符串
     * @param pattern 时间格式
     * @param millis 时间
     */
    public static String formatTime(final String pattern, final long millis) {
        // millis is epoch milliseconds; formatting is in the device's default zone.
        return DateFormat.format(pattern, millis)
                         .toString();
    }
}
