package com.hd.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Dates as yyyy-MM-dd text.
 */
public final class ConvertDate {

    private static final String FORMAT = "yyyy-MM-dd";

    public static String dateToStr(Date date) {
        return new SimpleDateFormat(FORMAT).format(date);
    }

    /** Returns null when the text is not a date. */
    public static Date strToDate(String str) {
        if (str == null)
            return null;
        try {
            return new SimpleDateFormat(FORMAT).parse(str);
        } catch (ParseException e) {
            return null;
        }
    }
}
