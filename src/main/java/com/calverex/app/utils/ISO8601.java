package com.calverex.app.utils;

import org.joda.time.format.ISODateTimeFormat;

import java.text.ParseException;
import java.util.Calendar;

/**
 * Parses ISO-8601 date-time strings such as "2015-06-01T10:00:00.000+01:00" or
 * "2015-06-01T09:00:00Z".
 */
public class ISO8601 {

    /**
     * Returns the instant in the device's time zone; a null or malformed value throws
     * ParseException.
     */
    public static Calendar toCalendar(final String iso8601string) throws ParseException {
        if (iso8601string == null) {
            throw new ParseException("No ISO-8601 value", 0);
        }
        try {
            return ISODateTimeFormat.dateTimeParser().parseDateTime(iso8601string).toGregorianCalendar();
        } catch (IllegalArgumentException e) {
            throw new ParseException(iso8601string, 0);
        }
    }
}
