package br.com.garvizo.util;

/**
 * Small text checks used by the forms and the bank validators.
 */
public class StringUtils {

    public static boolean isNullOrEmpty(String s) {
        return Util.isNullOrEmpty(s);
    }

    /**
     * True only for a non-empty text made of the digits 0-9.
     */
    public static boolean isNumeric(String s) {
        return s != null && s.matches("[0-9]+");
    }

    /**
     * "001" gives "1" and "000" gives "0"; null stays null.
     */
    public static String removeLeadingZeros(String s) {
        if (s == null) return null;
        String result = s.replaceFirst("^0+", "");
        return result.isEmpty() && !s.isEmpty() ? "0" : result;
    }
}
