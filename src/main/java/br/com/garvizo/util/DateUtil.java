package br.com.garvizo.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.DateTimeConstants;
import org.joda.time.LocalDate;
import org.joda.time.Months;
import org.joda.time.Years;

/**
 * Dates of the forms (dd/MM/yyyy text), ages and business days, in the default time zone.
 */
public class DateUtil {

    private static final String PATTERN = "dd/MM/yyyy";

    /**
     * null when value is null or does not follow pattern.
     */
    public static Date getDate(String value, String pattern) {
        if (value == null) return null;
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(value);
        } catch (ParseException e) {
            return null;
        }
    }

    public static Date parseToDate(String value) {
        return getDate(value, PATTERN);
    }

    /**
     * null when the text is not a dd/MM/yyyy date.
     */
    public static Calendar parseToCalendar(String value) {
        Date date = parseToDate(value);
        if (date == null) return null;
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }

    public static String getStringDate(long millis) {
        return new SimpleDateFormat(PATTERN, Locale.getDefault()).format(new Date(millis));
    }

    public static long getTimeInMillisecondsAtMidnight(long millis) {
        return new LocalDate(millis).toDateTimeAtStartOfDay().getMillis();
    }

    /**
     * Whole years from the birth date to today; negative for a future date.
     */
    public static int getIdade(Date nascimento) {
        return Years.yearsBetween(new LocalDate(nascimento), LocalDate.now()).getYears();
    }

    /**
     * Whole years from nascimento to dataBase: born 15/03/1980, base 14/03/2024 gives 43.
     */
    public static int getIdadeAnos(Calendar nascimento, Calendar dataBase) {
        return Years.yearsBetween(toLocalDate(nascimento), toLocalDate(dataBase)).getYears();
    }

    /**
     * Whole months from nascimento to dataBase: ten years to the day gives 120.
     */
    public static int getIdadeMeses(Calendar nascimento, Calendar dataBase) {
        return Months.monthsBetween(toLocalDate(nascimento), toLocalDate(dataBase)).getMonths();
    }

    /**
     * Today plus dias business days (Monday to Friday, none of holidays), as dd/MM/yyyy.
     */
    public static String addBusinessDays(int dias, List<DateTime> holidays) {
        LocalDate date = LocalDate.now();
        while (dias > 0) {
            date = date.plusDays(1);
            if (date.getDayOfWeek() != DateTimeConstants.SATURDAY
                    && date.getDayOfWeek() != DateTimeConstants.SUNDAY
                    && !isHoliday(date, holidays)) {
                dias--;
            }
        }
        return date.toString(PATTERN);
    }

    private static boolean isHoliday(LocalDate date, List<DateTime> holidays) {
        for (DateTime holiday : holidays) {
            if (holiday.toLocalDate().equals(date)) return true;
        }
        return false;
    }

    private static LocalDate toLocalDate(Calendar calendar) {
        return LocalDate.fromCalendarFields(calendar);
    }
}
