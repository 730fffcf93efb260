package cn.alviro.xui.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class DateUtil {
    // 服务器时间格式, 如 createTime
    public static final String defaultPattern = "yyyy-MM-dd HH:mm:ss";
    public static final String DATE_PATTERN = "yyyy-MM-dd";

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /**
     * Returns null when the text does not match the pattern.
     */
    public static Date parseDate(String text, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    public static String format(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    /**
     * 发布时间: 刚刚, N分钟前, 今天的 N小时前, 昨天 HH:mm, 更早的 yyyy-MM-dd HH:mm.
     * A time in the future (clock skew) counts as 刚刚.
     */
    public static String formatTime(long millis) {
        long diff = System.currentTimeMillis() - millis;
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        if (diff < MINUTE) {
            return "刚刚";
        }
        if (diff < HOUR) {
            return diff / MINUTE + "分钟前";
        }
        if (millis >= today.getTimeInMillis()) {
            return diff / HOUR + "小时前";
        }
        today.add(Calendar.DAY_OF_MONTH, -1);
        if (millis >= today.getTimeInMillis()) {
            return "昨天 " + format(millis, "HH:mm");
        }
        return format(millis, "yyyy-MM-dd HH:mm");
    }

    public static Date toDate(long millis) {
        return new Date(millis);
    }

    public static Date now() {
        return new Date();
    }

    /**
     * Whole days from start to end, negative when end is earlier; 4.9 days gives 4.
     */
    public static long daysBetween(long start, long end) {
        return (end - start) / DAY;
    }

    /**
     * 今天, 格式 DATE_PATTERN.
     */
    public static String currentDate() {
        return format(System.currentTimeMillis(), DATE_PATTERN);
    }
}
