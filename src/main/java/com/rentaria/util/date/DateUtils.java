package com.rentaria.util.date;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting, parsing and relative times.
 */
public class DateUtils {
    public static final String FORMAT_SHORT = "yyyy-MM-dd";
    public static final String FORMAT_LONG = "yyyy-MM-dd HH:mm:ss";
    public static final String FORMAT_C_ZN = "yyyy年MM月dd日 HH:mm";
    public static final String FORMAT_SHORT_CN = "yyyy年MM月dd日";
    public static final String FORMAT_SHORT_CN_NOT_YEAR = "MM-dd";
    public static final String FORMAT_SHORT_CN_NOT_YEAR_CN = "MM月dd日";
    public static final String FORMAT_SHORT_CN_NOT_DAY = "yyyy-MM";
    public static final String FORMAT_SHORT_CN_NOT_DAY_CN = "yyyy年MM月";
    public static final String FORMAT_H_M = "HH:mm";
    public static final String FORMAT_H = "HH";

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final String[] WEEK_DAYS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    public static String format(Date date, String pattern) {
        return date == null ? "" : new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /** Parses with the pattern; null when the text does not match. */
    public static Date parse(String text, String pattern) {
        if (text == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(text.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    /** Parses a FORMAT_LONG or FORMAT_SHORT text, or a millisecond timestamp. */
    public static Date parse(String text) {
        if (text == null) {
            return null;
        }
        text = text.trim();
        if (text.matches("\\d{9,}")) {
            return new Date(Long.parseLong(text));
        }
        Date date = parse(text, FORMAT_LONG);
        return date != null ? date : parse(text, FORMAT_SHORT);
    }

    /** Now in FORMAT_LONG. */
    public static String getNow() {
        return getNow(FORMAT_LONG);
    }

    public static String getNow(String pattern) {
        return format(new Date(), pattern);
    }

    public static Date addMonth(Date date, int months) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.MONTH, months);
        return calendar.getTime();
    }

    /** Full years from the birthday to today; 0 without a birthday. */
    public static int getAge(Date birthday) {
        if (birthday == null) {
            return 0;
        }
        Calendar now = Calendar.getInstance();
        Calendar birth = Calendar.getInstance();
        birth.setTime(birthday);
        int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        if (now.get(Calendar.MONTH) < birth.get(Calendar.MONTH) || now.get(Calendar.MONTH) == birth.get(Calendar.MONTH)
                && now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH)) {
            age--;
        }
        return Math.max(age, 0);
    }

    public static String timeStampToDateStr(long timeStamp, String pattern) {
        return format(new Date(timeStamp), pattern);
    }

    /** A millisecond timestamp as text; "" when it is empty or not a number. */
    public static String timeStampToDateStr(String timeStamp, String pattern) {
        if (timeStamp == null || !timeStamp.trim().matches("-?\\d+")) {
            return "";
        }
        return timeStampToDateStr(Long.parseLong(timeStamp.trim()), pattern);
    }

    /** Milliseconds of a FORMAT_LONG or FORMAT_SHORT text; 0 when it does not parse. */
    public static long dateStrToTimestamp(String text) {
        Date date = parse(text);
        return date == null ? 0 : date.getTime();
    }

    /** A date as "yyyy.MM.dd". */
    public static String getDotTim(String text) {
        return format(parse(text), "yyyy.MM.dd");
    }

    /** The day of a time, in FORMAT_SHORT. */
    public static String timeToDay(String text) {
        return format(parse(text), FORMAT_SHORT);
    }

    public static String timeToDay(long time) {
        return format(new Date(time), FORMAT_SHORT);
    }

    /** A date as "yyyy年MM月dd日 周X". */
    public static String formatTimeToYW(String text) {
        Date date = parse(text);
        if (date == null) {
            return "";
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return format(date, FORMAT_SHORT_CN) + " " + WEEK_DAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /** Minutes or hours ago within a day, else the time in the pattern. */
    public static String timeAgo(long time, String pattern) {
        long ago = System.currentTimeMillis() - time;
        if (ago < MINUTE) {
            return "刚刚";
        } else if (ago < HOUR) {
            return ago / MINUTE + "分钟前";
        } else if (ago < 24 * HOUR) {
            return ago / HOUR + "小时前";
        }
        return format(new Date(time), pattern);
    }

    /** 刚刚 / N分钟前 today, else 昨天 HH:mm, MM-dd this year, yyyy-MM-dd before. */
    public static String timeAgoV2(long time) {
        long now = System.currentTimeMillis();
        Date date = new Date(time);
        if (now - time >= 0 && now - time < MINUTE) {
            return "刚刚";
        } else if (now - time >= 0 && now - time < HOUR) {
            return (now - time) / MINUTE + "分钟前";
        } else if (isSameDate(date, new Date(now))) {
            return format(date, FORMAT_H_M);
        } else if (isSameDate(date, new Date(now - 24 * HOUR))) {
            return "昨天 " + format(date, FORMAT_H_M);
        } else if (format(date, "yyyy").equals(format(new Date(now), "yyyy"))) {
            return format(date, FORMAT_SHORT_CN_NOT_YEAR);
        }
        return format(date, FORMAT_SHORT);
    }

    /** Same as timeAgoV2(long) for a timestamp or date text; "" when it does not parse. */
    public static String timeAgoV2(String text) {
        Date date = parse(text);
        return date == null ? "" : timeAgoV2(date.getTime());
    }

    public static boolean isSameDate(String first, String second) {
        return isSameDate(parse(first), parse(second));
    }

    private static boolean isSameDate(Date first, Date second) {
        return first != null && second != null && format(first, FORMAT_SHORT).equals(format(second, FORMAT_SHORT));
    }

    /** Whether the date is not after now (both FORMAT_LONG). */
    public static boolean isTodayAfter2hm(String date, String now) {
        Date day = parse(date);
        Date today = parse(now);
        return day != null && today != null && !day.after(today);
    }

    /** Monday to Friday. */
    public static boolean isWorkingDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int day = calendar.get(Calendar.DAY_OF_WEEK);
        return day != Calendar.SATURDAY && day != Calendar.SUNDAY;
    }

    /** 1 within office hours, 09:00 to 17:00; 0 otherwise. */
    public static int checkOfficeHours(Date date) {
        return inSlot(date, 9 * 60, 17 * 60);
    }

    /** 1 within service hours, 08:00 to 20:00; 0 otherwise. */
    public static int checkServiceHours(Date date) {
        return inSlot(date, 8 * 60, 20 * 60);
    }

    private static int inSlot(Date date, int fromMinute, int toMinute) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int minute = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
        return minute >= fromMinute && minute < toMinute ? 1 : 0;
    }
}
