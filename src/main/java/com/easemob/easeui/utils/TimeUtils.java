package com.easemob.easeui.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {

    /**
     * The day of an epoch millisecond time in the device time zone, e.g. "2020-06-22".
     */
    public static String getFormatDateStr(long time) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
    }
}
