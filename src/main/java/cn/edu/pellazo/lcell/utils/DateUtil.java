/*
 * Formatting helpers for dates and durations: timestamps to patterned strings, relative publish
 * labels, and seconds or milliseconds to clock-style text. Every method builds a new
 * SimpleDateFormat per call, so no formatter is shared between threads, and every date pattern is
 * applied in the device's default time zone.
 */
package cn.edu.pellazo.lcell.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

    public static final String FORMAT_YMD_ZH = "yyyy年MM月dd日";
    public static final String FORMAT_YMD_DASH = "yyyy-MM-dd";
    public static final String FORMAT_YMD_DOT = "yyyy.MM.dd";
    public static final String FORMAT_ALL = "yyyy-MM-dd HH:mm";
    public static final String FORMAT_ALL_SEC = "yyyy-MM-dd HH:mm:ss";
    public  static final String FORMAT_ALL_DOT = "yyyy.MM.dd HH:mm";



    /**
     * One minute in milliseconds is 60,000; the hour and day constants below build on it, giving
     * 3,600,000 and 86,400,000.
     */
    public static final long ONE_MINUTE_MILLIONS = 60 * 1000;
    /**
     * 1小时的毫秒数
     */
    public static final long ONT_HOUR_MILLIONS = 60 * ONE_MINUTE_MILLIONS;

    /**
     * 24小时的毫秒数
     */
    public static final long ONE_DAY_MILLIONS = 24 * ONT_HOUR_MILLIONS;


    /**
     * Picks a relative label from the age of a millisecond timestamp: under a minute it gives a
     * just-now label, under an hour whole minutes, under a day whole hours, and otherwise the
     * yyyy-MM-dd date. Integer division truncates, so an age of 119,000 ms gives 1 minute and
     * 7,199,000 ms gives 1 hour.
     */
    public static String getDateTime(long dateStr) {
        SimpleDateFormat sbf = new SimpleDateFormat("yyyy-MM-dd");
        // SimpleDateFormat accepts the raw long as a Number and treats it as milliseconds since
        // the epoch.
        String date = sbf.format(dateStr);

        String publish_time = "";
        long send_time = new Date(dateStr).getTime();
        long now_time = new Date().getTime();
        long dur_time = now_time - send_time;

        // A timestamp in the future gives a negative age and so lands in this first branch.
        if (dur_time < 60 * 1000) {
            publish_time = "刚刚";
        } else if (dur_time < 60 * 60 * 1000) {
            long time = dur_time / 1000 / 60;
            publish_time = time + "分钟前";
        } else if (dur_time < 24 * 60 * 60 * 1000) {
            long time = dur_time / 1000 / 60 / 60;
            publish_time = time + "小时前";
        } else {
            publish_time = date;
        }
        return publish_time;
    }

    /**
     * 将时间戳格式化为字符串
     * @param timeStamp  Date.getTime()返回的时间戳
     * @param format  需要得到的时间格式的字符串
     * @return  用时间戳得到String形式的格式化后的时间
     */
    public static String getDate(long timeStamp, String format) {
        SimpleDateFormat sbf = new SimpleDateFormat(format);
        String date = sbf.format(new Date(timeStamp));
        return date;
    }

    /**
     * 将Date格式化为字符串
     * @param time Date类型的时间
     * @param format 需要得到的时间格式的字符串
     * @return  用Date得到String形式的格式化之后的时间
     */
    public static String getDate(Date time, String format) {
        SimpleDateFormat sbf = new SimpleDateFormat(format);
        String date = sbf.format(time);
        return date;
    }

    public static String getDateAll(long timeStamp) {
        return getDate(timeStamp, DateUtil.FORMAT_ALL);
    }

    /**
     * 将秒转化为 mm:ss或hh:mm:ss
     * @param time 时间，秒
     */
    public static String secToTime(int time) {
        String timeStr = null;
        int hour = 0;
        int minute = 0;
        int second = 0;
        // Non-positive input returns "00:00". Under an hour the result is mm:ss, e.g. 125 gives
        // "02:05". From an hour on it is hh:mm:ss, e.g. 3725 gives minute 62, then hour 1, minute
        // 2 and second 5, so "01:02:05".
        if (time <= 0) {
            return "00:00";
        } else {
            minute = time / 60;
            if (minute < 60) {
                second = time % 60;
                timeStr = unitFormat(minute) + ":" + unitFormat(second);
            } else {
                hour = minute / 60;
                // 100 hours or more, that is 360,000 seconds or more, is capped at the fixed
                // maximum string.
                if (hour > 99) {
                    return "99:59:59";
                }
                minute = minute % 60;
                second = time - hour * 3600 - minute * 60;
                timeStr = unitFormat(hour) + ":" + unitFormat(minute) + ":" + unitFormat(second);
            }
        }
        return timeStr;
    }

    /**
     * 位数不够补0
     */
    public static String unitFormat(int i) {
        String retStr = null;
        // Only 0 to 9 are padded; negatives and larger values print as is, so -5 gives "-5" and 12
        // gives "12".
        if (i >= 0 && i < 10) {
            retStr = "0" + Integer.toString(i);
        } else {
            retStr = "" + i;
        }
        return retStr;
    }

    /**
     * 获取历史记录时间
     * @param time  时间戳 毫秒为单位
     * @return  String
     */
    public static String getDateStrDot(Long time) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd");
        return simpleDateFormat.format(new Date(time));
    }

    public static String getDateStrDot2(Long time) {
        // Uses a 24-hour "HH", so 13:05 and 01:05 print differently.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm");
        return simpleDateFormat.format(new Date(time));
    }


    /**
     * 获取历史记录时间
     * @param time  时间戳 毫秒为单位
     * @return  String
     */
    public static String getDateStrDot(int time) {
        // The int is taken as milliseconds since the epoch, and only the time of day is printed.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
        return simpleDateFormat.format(new Date(time));
    }

    public static String getTimeStr(int millis){
        StringBuilder sb = new StringBuilder();
        // Integer division drops partial units: 65,000 ms gives minute 1 and second 5, so "01:05";
        // minutes past 99 print with more digits.
        long minute = millis/1000/60;
        if(minute<10){
            sb.append("0");
        }
        sb.append(minute);
        sb.append(":");

        long seconds = millis/1000%60;
        if(seconds<10){
            sb.append("0");
        }
        sb.append(seconds);
        return sb.toString();

    }

}
