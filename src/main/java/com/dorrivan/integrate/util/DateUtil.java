/*
 * Formats a date, or the current time, with a caller-given SimpleDateFormat pattern.
 */
package com.dorrivan.integrate.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {
    /**
     * Now, in the given pattern, e.g. "yyyy-MM-dd".
     */
    public static String getDefaultTimeStringFormat(String pattern) {
        return getTimeStringFormat(new Date(), pattern);
    }

    public static String getTimeStringFormat(Date date, String pattern) {
        // A new formatter is made on each call, and it always uses the China locale for any
        // locale-dependent text.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }
}
