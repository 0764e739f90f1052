/*
 * Formats timestamps and turns today's date into a yyyyMMdd integer, from which the current year
 * and a birthday check are derived. Both formatters are shared statics configured once in the
 * static block. Every method swallows its exceptions and falls back to 0, null or acceptance.
 */
package cn.dalterex.utils;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

/**
 * 日期工具类
 */
public final class DateUtils {
    private static final DateFormat dateTimeFormat = new SimpleDateFormat(
            "yyyy年MM月dd日 HH:mm");
    private static final DateFormat dateFormat = new SimpleDateFormat(
            "yyyyMMdd");

    static {
        // The date-time formatter renders in the device's local zone; the date formatter renders
        // in GMT, so the year and today's date follow GMT rather than the device's local zone.
        dateTimeFormat.setTimeZone(TimeZone.getDefault());
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
    }

    /**
     * 获取当前年份
     */
    public static int getCurrentYear() {
        int year = 0;
        try {
            // The yyyyMMdd number divided by 10000 keeps only its first four digits, the year; a
            // formatting failure leaves 0.
            year = Integer.parseInt(dateFormat.format(new Timestamp(System.currentTimeMillis())))/10000;
        } catch (Exception e) {
        }
        return year;
    }

    public static String formatDateTime(Timestamp timestamp) {
        String str = null;
        try {
            // Returns null when formatting throws.
            str = dateTimeFormat.format(timestamp);
        } catch (Exception e) {
        }
        return str;
    }

    /**
     * 验证出生日期是否填写正确
     */
    public static boolean isValidBirthday(String selectedDate) {
        boolean result = false;
        int todayDate = getTodayDate();
        int birthday = 0;
        try {
            // Dashes are removed, so "yyyy-MM-dd" input becomes a yyyyMMdd integer; null or
            // unparsable input leaves 0.
            birthday = Integer.parseInt(selectedDate.replace("-", ""));
        } catch (Exception e) {
        }
        // Subtracting 80000 from a yyyyMMdd value gives the same month and day eight years
        // earlier; a birthday after that cutoff, including a future one, is rejected with a toast.
        // If either value is 0 the check is skipped and the birthday is accepted.
        if (todayDate > 0 && birthday > 0 && todayDate - 80000 < birthday) {
            DialogUtils.showToast("生日选择无效");
        } else {
            result = true;
        }
        return result;
    }

    /**
     * AAAAMMDD格式获取今天的日期
     */
    private static int getTodayDate() {
        int date = 0;
        try {
            date = Integer.parseInt(dateFormat.format(new Timestamp(System
                    .currentTimeMillis())));
        } catch (Exception e) {
        }
        return date;
    }
}
