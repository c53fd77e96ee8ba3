/*
 * Static helpers that turn timestamps and Date values into display strings and day labels, plus a
 * seconds-to-clock formatter. Each call builds its own SimpleDateFormat in the default locale, so
 * no formatter is shared between calls. dataFormat and friendly_time_show find day boundaries by
 * dividing epoch milliseconds by 86400000, which gives UTC days. currentZeroDarkTimeMillis and
 * dayCheck use the local calendar instead.
 */
package com.syrorio.raz.util;

import android.text.TextUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateTimeUtil {

    /**
     * unix时间戳值格式化输出日期，返回值格式 : 年/月/日
     */
    public static String formatToDate(long iTimestamp) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());

        // Values below 10^12 are taken as seconds and scaled to milliseconds, so 1700000000
        // becomes 1700000000000.
        if (iTimestamp < 1000000000000L) {
            // 时间戳（10位）转换为时间
            iTimestamp *= 1000;
        }
        return simpleDateFormat.format(new Date(iTimestamp));
    }

    /**
     * unix时间戳值格式化输出日期，返回值格式 : 年月日
     */
    public static String formatToDateTime(long iTimestamp) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());

        // Uses the same seconds-to-milliseconds rule as formatToDate.
        if (iTimestamp < 1000000000000L) {
            // 时间戳（10位）转换为时间
            iTimestamp *= 1000;
        }
        return simpleDateFormat.format(new Date(iTimestamp));
    }


    /**
     * 时间戳值（毫秒）格式化输出时间，返回值格式 : 时:分 上午/下午
     */
    public static String dayTimeShow(long timestamp) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("h:mm a", Locale.getDefault());
        // DateFormat.format accepts a Number as milliseconds, so the long is boxed and formatted
        // directly. The "a" pattern adds the locale's AM/PM marker.
        return simpleDateFormat.format(timestamp);
    }


    /**
     * 按与当前日期的距离格式化时间戳
     */
    public static String dataFormat(long timestamp) {
        String format;
        Date date = new Date(timestamp);
        //以天为单位取整
        long currentDate = (System.currentTimeMillis() / (1000 * 24 * 60 * 60)) * (1000 * 24 * 60 * 60);

        if (timestamp < currentDate) {
            //如果在当前日期之前则直接显示日期
            format = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(date);
        } else if (timestamp >= currentDate && timestamp < currentDate + 1000 * 86400L) {
            //如果在当前日期之后，1天之内，则显示今天 00:00
            format = TextUtils.concat("今天 ", new SimpleDateFormat("HH:mm", Locale.getDefault()).format(date)).toString();
        } else if (timestamp >= currentDate + 1000 * 86400L && timestamp < currentDate + 1000 * 172800L) {
            //如果在当前日期之后，2天之内，则显示明天 00:00
            format = TextUtils.concat("明天 ", new SimpleDateFormat("HH:mm", Locale.getDefault()).format(date)).toString();
        } else {
            //其余直接显示 N天后 00:00
            long days = (((timestamp / 86400000L) * 86400000L - currentDate + 7200000L) / 86400000L);
            format = TextUtils.concat(String.valueOf(days), "天后 ", new SimpleDateFormat("HH:mm", Locale.getDefault()).format(date)).toString();
        }
        return format;
    }

    public static String friendly_time(Date time) {
        return new SimpleDateFormat("yy/MM/dd HH:mm", Locale.getDefault()).format(time);
    }

    public static String friendly_time_gridview(Date time) {
        return new SimpleDateFormat("yyyy.M.d", Locale.getDefault()).format(time);
    }

    public static String friendly_time_hms(Date time) {
        return new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(time);
    }

    public static String friendly_time_show(Date time) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
        StringBuilder ftime = new StringBuilder();
        Calendar cal = Calendar.getInstance();
        // Both values are whole UTC day counts, so today, yesterday and the day before switch at
        // UTC midnight.
        long dateCurrent = cal.getTimeInMillis() / 86400000L;
        long dateTarget = time.getTime() / 86400000L;
        // A target later than now gives a negative difference and falls to the default full-date
        // format.
        switch (((int) (dateCurrent - dateTarget))) {
            case 0:
                // Under one minute elapsed gives 刚刚. Under one hour gives whole minutes, at least
                // 1. Anything else earlier today gives 今天 plus HH:mm.
                if (((int) ((cal.getTimeInMillis() - time.getTime()) / 3600000L)) == 0
                        && ((int) ((cal.getTimeInMillis() - time.getTime()) / 60000L)) == 0) {
                    ftime.append("刚刚");
                } else if (((int) ((cal.getTimeInMillis() - time.getTime()) / 3600000L)) == 0) {
                    ftime.append(Math.max((cal.getTimeInMillis() - time.getTime()) / 60000L, 1))
                            .append("分钟前");
                } else {
                    ftime.append("今天 ").append(sdf.format(time));
                }
                break;
            case 1:
                ftime.append("昨天 ").append(sdf.format(time));
                break;
            case 2:
                ftime.append("前天 ").append(sdf.format(time));
                break;
            default:
                return friendly_time(time);
        }
        return ftime.toString();
    }

    public static String secToTime(int time) {
        String timeStr;
        int hour;
        int minute;
        int second;
        // Zero or negative seconds give 00'00.
        if (time <= 0) {
            return "00'00";
        } else {
            minute = time / 60;
            // Under an hour gives mm'ss, so 125 gives 02'05. Otherwise the result is hh'mm'ss, so
            // 3725 gives 01'02'05. 100 hours or more (from 360000 seconds) returns the fixed
            // 99'59'59.
            if (minute < 60) {
                second = time % 60;
                timeStr = unitFormat(minute) + "'" + unitFormat(second);
            } else {
                hour = minute / 60;
                if (hour > 99) {
                    return "99'59'59";
                }
                minute = minute % 60;
                second = time - hour * 3600 - minute * 60;
                timeStr = unitFormat(hour) + "'" + unitFormat(minute) + "'" + unitFormat(second);
            }
        }
        return timeStr;
    }

    public static String unitFormat(int i) {
        String retStr;
        // Only 0..9 get a leading zero; negatives and values of 10 or more are returned as they
        // are.
        if (i >= 0 && i < 10) {
            retStr = "0" + Integer.toString(i);
        } else {
            retStr = "" + i;
        }
        return retStr;
    }

    /**
     * 返回时间戳所在日期0点的时间（毫秒）
     */
    public static long currentZeroDarkTimeMillis(long timestamp) {

        // Formatting then parsing yyyy-MM-dd in the same time zone drops the time of day, leaving
        // local midnight of the timestamp's date.
        String dateZeroTimeString = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(timestamp);
        DateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Date date = null;
        try {
            date = sdf2.parse(dateZeroTimeString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        long currentZeroTimemillis = calendar.getTimeInMillis();
        return currentZeroTimemillis;
    }


    public static String dayCheck(long startTime, long endTime) {
        /*
         * 当前时间在 startTime 与 endTime 之间，或在 startTime 当天0点之后、startTime 之前，返回 TODAY;
         * 当前时间在取整时间之前24小时之内，返回 TOMORROW;
         * 其余返回 startTime 的日期;
         * */
        long currentTime = System.currentTimeMillis();

        Calendar cal = Calendar.getInstance();
        // 当前时间取整
        cal.set(Calendar.HOUR, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        long todayZeroRealTime = cal.getTime().getTime();

        // Branches are tried in order, so a current time inside [startTime, endTime] is TODAY even
        // when another branch would also match.
        if (currentTime >= startTime && currentTime <= endTime) {
            return "TODAY";
        } else if (currentZeroDarkTimeMillis(startTime) <= currentTime && currentTime < startTime) {
            // 当前时间在 startTime 当天0点之后
            return "TODAY";
        } else if (todayZeroRealTime - 24 * 60 * 60 * 1000 <= currentTime && currentTime <= todayZeroRealTime) {
            return "TOMORROW";
        } else {
            // The fallback is startTime's date without zero padding, for example a single-digit
            // month and day print as one digit each.
            return friendly_time_gridview(new Date(startTime));
        }

    }
}
