package com.github.library.tool;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    public static String getTodayTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    /**
     * Reads a time written by Date.toLocaleString (the form DownloadManager stores) as
     * milliseconds; 0 when it is missing or unreadable.
     */
    public static long getDateEN(String time) {
        try {
            return DateFormat.getDateTimeInstance().parse(time).getTime();
        } catch (Exception e) {
            return 0;
        }
    }
}
