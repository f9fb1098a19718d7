package br.com.garvizo.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * ISO 8601 text of a date for the API, with the zone offset: 2024-06-01T10:15:00-03:00.
 */
public class ISO8601 {

    public static String fromDate(Date date) {
        if (date == null) return null;
        String s = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US).format(date);
        return s.substring(0, 22) + ":" + s.substring(22);
    }
}
