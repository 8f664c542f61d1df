/*
 * Formats millisecond epoch times as text in the default time zone, as date with 24-hour time or
 * as a date with Chinese year, month and day markers. A new SimpleDateFormat is made per call, so
 * no formatter is shared across threads.
 */
package com.easemob.easeui.utils;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.SimpleDateFormat;

public class TimeUtil {
    public static String TimestampToStr(long time) {
        Timestamp timestamp = new Timestamp(time);

        // HH is the 24-hour clock, and every field is zero-padded to its pattern width.
        DateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        try {
            return format.format(timestamp);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null is returned only when formatting throws.
        return null;
    }

    public static String TimestampToStr2(long time) {
        Timestamp timestamp = new Timestamp(time);

        DateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
        try {
            return format.format(timestamp);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
