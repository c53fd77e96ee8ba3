package com.syrorio.raz.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Conversions between the server's date-time text and milliseconds.
 */
public class TimeUtil {

    /**
     * Milliseconds of a "yyyy-MM-dd HH:mm:ss" time in the device's zone, or 0 when it cannot be
     * parsed.
     */
    public static long date_time2Mils(String dateTime) {
        if (dateTime == null) {
            return 0;
        }
        try {
            // A new formatter on each call, because SimpleDateFormat is not thread-safe. A result
            // of 0 cannot be told apart from the epoch itself.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(dateTime).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * Formats in the device's zone and locale.
     */
    public static String getFormatTime(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }
}
