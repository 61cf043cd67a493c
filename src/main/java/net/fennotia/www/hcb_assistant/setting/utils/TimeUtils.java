package net.fennotia.www.hcb_assistant.setting.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers. The server takes and gives times as Unix seconds; the screens show them as text.
 * dataOne/dataTwo turn text into seconds, the times and timeslash methods turn seconds into text.
 */
public class TimeUtils {

    private static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    private static String seconds(String pattern, String text) {
        try {
            Date date = new SimpleDateFormat(pattern, Locale.CHINA).parse(text);
            return String.valueOf(date.getTime() / 1000);
        } catch (ParseException e) {
            // An empty or malformed date (e.g. no month chosen) is sent as "".
            return "";
        }
    }

    private static String fromSeconds(String pattern, String seconds) {
        long s = (long) Double.parseDouble(seconds.trim());
        return format(pattern, new Date(s * 1000L));
    }

    /** Now as "yyyy-MM-dd-HH-mm-ss" (the form dataOne reads). */
    public static String getCurrentTime_Today() {
        return format("yyyy-MM-dd-HH-mm-ss", new Date());
    }

    /** "yyyy-MM-dd-HH-mm-ss" to Unix seconds. */
    public static String dataOne(String time) {
        return seconds("yyyy-MM-dd-HH-mm-ss", time);
    }

    /** "yyyy-MM-dd" to Unix seconds (the start of that day). */
    public static String dataTwo(String time) {
        return seconds("yyyy-MM-dd", time);
    }

    /** Today as "yyyy-MM-dd". */
    public static String getTodayDate() {
        return format("yyyy-MM-dd", new Date());
    }

    /** Today as "yyyy/MM/dd", the form of the date labels. */
    public static String getTodayDate2() {
        return format("yyyy/MM/dd", new Date());
    }

    /** Now as "yyyy-MM-dd HH:mm:ss", printed on receipts. */
    public static String getTodayTime() {
        return format("yyyy-MM-dd HH:mm:ss", new Date());
    }

    /** Yesterday as "yyyy-MM-dd", the form of the CallInfo date column. */
    public static String getYesterDay() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -1);
        return format("yyyy-MM-dd", calendar.getTime());
    }

    /** Unix seconds to "yyyy-MM-dd". */
    public static String timesTwo(String seconds) {
        return fromSeconds("yyyy-MM-dd", seconds);
    }

    /** Unix seconds to "yyyy-MM-dd HH:mm:ss". */
    public static String timet(String seconds) {
        return fromSeconds("yyyy-MM-dd HH:mm:ss", seconds);
    }

    /** Unix seconds to "yyyy-MM-dd HH:mm". */
    public static String timedate(String seconds) {
        return fromSeconds("yyyy-MM-dd HH:mm", seconds);
    }

    /** Unix seconds to "HH:mm". */
    public static String timesOne2(String seconds) {
        return fromSeconds("HH:mm", seconds);
    }

    /** Unix seconds to "yyyy年MM月dd日". */
    public static String timesThree(String seconds) {
        return fromSeconds("yyyy年MM月dd日", seconds);
    }

    /** Unix seconds to "yyyy/MM/dd". */
    public static String timeslashData(String seconds) {
        return fromSeconds("yyyy/MM/dd", seconds);
    }

    /** Unix seconds to "yyyy/MM/dd", the form of the order date label. */
    public static String timeslashData2(String seconds) {
        return fromSeconds("yyyy/MM/dd", seconds);
    }

    /** Whole days from date1 to date2, both "yyyy-MM-dd". */
    public static int differentDays(String date1, String date2) {
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            long d1 = f.parse(date1).getTime();
            long d2 = f.parse(date2).getTime();
            return (int) Math.round((d2 - d1) / 86400000.0);
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }
}
