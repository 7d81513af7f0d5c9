package com.lanrivel.pub.util.common;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化与同一天判断（本地时区）。format(long) 带时分秒，format(Date) 只到日期。
 */
public class TimeFormatter {

    public static String format(long millis) {
        return formatDateTime(millis);
    }

    public static String format(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
    }

    public static String formatTime(long millis) {
        return new SimpleDateFormat("HH:mm:ss", Locale.CHINA).format(new Date(millis));
    }

    public static String formatDateTime(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(millis));
    }

    public static boolean isToday(long millis) {
        return isSameDay(new Date(millis), new Date());
    }

    public static boolean isSameDay(long millis) {
        return isToday(millis);
    }

    public static boolean isSameDay(Date a, Date b) {
        return format(a).equals(format(b));
    }

    /**
     * 今天往前 days 天的此刻
     */
    public static Date getDateOffset(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -days);
        return c.getTime();
    }
}
