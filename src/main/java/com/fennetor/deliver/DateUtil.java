/*
 * Converts between epoch milliseconds and formatted date strings, and answers two questions about
 * a calendar month: how many days it has and which weekday it starts on. Each call builds its own
 * SimpleDateFormat or Calendar, so calls share no state. Months are passed 1-based and shifted to
 * Calendar's 0-based MONTH field inside.
 */
package com.fennetor.deliver;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil {


    public static final String TIME_FM_YMD = "yyyy-MM-dd";
    public static final String TIME_FM_YEAR = "yyyy";
    public static final String TIME_FM_YMDHM = "yyyy-MM-dd HH:mm";
    public static final String TIME_FM_YMDHMS = "yyyy.MM.dd HH:mm:ss";
    public static final String TIME_FM_YMDHMS2 = "yyyy-MM-dd HH:mm:ss";
    public static final String TIME_FM_MD_HM = "MM-dd HH:mm";
    public static final String TIME_FM_YMDHM2 = "yyyy/MM/dd HH:mm";

    public static String longToString(String format,long millis){
        // Formatting uses the device's default time zone, so the same millis can give a different
        // date on devices set to different zones; the locale only affects locale-sensitive pattern
        // letters.
        SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.CHINA);
        Date time = new Date(millis);

        return dateFormat.format(time);
    }


    /**
     * 将字符串类型的时间用格式转换成long类型时间
     *
     * @param time   字符串时间
     * @param format 时间格式
     * @return 时间
     */
    public static long stringToLong(String time, String format) {
        // 0 is returned when either argument is null or empty, and also when parsing fails.
        long result = 0L;
        if (!TextUtils.isEmpty(format) && !TextUtils.isEmpty(time)) {
            SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.getDefault());
            try {
                // DateFormat.parse(String) reads from the start and may stop before the end, so
                // trailing text after a matching date is ignored.
                result = dateFormat.parse(time).getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 根据月获取当月天数
     *
     * @param year  年份
     * @param month 月份
     * @return 当月天数
     */
    public static int getDaysByYearMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DATE, 1);//把日期设置为当月第一天
        // roll changes DATE without carrying into MONTH, so stepping back from day 1 wraps to the
        // month's last day; for year 2024 and month 2 the result is 29.
        calendar.roll(Calendar.DATE, -1);//日期回滚一天，也就是最后一天
        int maxDate = calendar.get(Calendar.DATE);
        return maxDate;
    }


    public static int getFirstDayOfWeekByYearMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DATE, 1);//把日期设置为当月第一天
        // DAY_OF_WEEK is 1 for Sunday through 7 for Saturday.
        return calendar.get(Calendar.DAY_OF_WEEK);
    }



}
