/*
 * Converts between date strings, millisecond times and second-based timestamps with
 * SimpleDateFormat, in the device's default time zone. getDateSub and getDateToString take
 * milliseconds, while getDateFormat, getDateFormatTwo and formatTime take seconds. Passing the
 * wrong unit shifts the result by a factor of 1000. Each call creates its own formatter.
 */
package com.example.he.lookyi.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {
    /**
     * 获取时间戳
     *
     * @param date_str
     * @param format
     * @return
     */
    public static String dateTimeStamp(String date_str, String format) {
        String time_stamp = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            // Integer division drops the milliseconds, so 1500 ms becomes "1". If parsing fails,
            // the empty string set above is returned.
            long timeStampSec = sdf.parse(date_str).getTime() / 1000;
            time_stamp = String.valueOf(timeStampSec);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time_stamp;
    }

    /**
     * 截取日期
     *
     * @param time
     * @return
     */

    public static String getDateSub(long time) {
        Date d = new Date(time);
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
        return sf.format(d);
    }

    /**
     * 截取日期
     *
     * @param time
     * @return
     */

    public static String getDateToString(long time) {
        // Gives the same output as getDateSub.
        Date d = new Date(time);
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
        return sf.format(d);
    }

    /**
     * 截取日期
     *
     * @param timeStamp
     * @return
     */

    public static String getDateFormat(long timeStamp) {
        String format = "";
        // Zero counts as no time and gives an empty string rather than the epoch day.
        if (timeStamp == 0) {
            format = "";
        } else {
            SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
            format = sf.format(new Date(timeStamp * 1000L));
        }
        return format;
    }

    /**
     * 截取日期
     *
     * @param timeStamp
     * @return
     */
    public static String getDateFormatTwo(long timeStamp) {
        String format = "";
        if (timeStamp == 0) {
            format = "";
        } else {
            SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            // Seconds are converted to milliseconds, and hours and minutes are added in 24-hour
            // form.
            format = sf.format(new Date(timeStamp * 1000L));
        }
        return format;
    }


    /**
     * 2016-03-02 转换为03-02
     *
     * @param time
     * @return
     */
    public static String formatPath(String time) {
        String formattime = null;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat monthDayFormat = new SimpleDateFormat("MM-dd");
        try {
            Date date = format.parse(time);
            formattime = monthDayFormat.format(date);
        } catch (ParseException e) {
            // On a ParseException the trace is printed and null is returned.
            e.printStackTrace();
        }
        return formattime;
    }


    /**
     * 将long型数据换算成年月日
     *
     * @param time
     * @return
     */
    public static String formatTime(long time) {
        // Unlike getDateFormat, there is no zero check, so 0 is formatted as the epoch day in the
        // local zone.
        long t = time * 1000;
        Date date = new Date(t);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(date);
    }

}
