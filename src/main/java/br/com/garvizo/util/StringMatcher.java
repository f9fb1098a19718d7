/*
 * Two string tests: a contiguous match of a pattern inside a text, and an email shape check that
 * also needs fewer than 255 characters.
 */
package br.com.garvizo.util;

public class StringMatcher {

    /**
     * Skips text until the pattern's first character appears, then requires the rest to follow
     * contiguously; a mismatch after that ends the scan with false. For example, text abc with
     * pattern bc is true.
     */
    public static boolean match(String text, String pattern) {
        if (text == null || pattern == null) return false;

        int j = 0;
        int i = 0;

        if (pattern.length() > text.length()) return false;

        do {

            if (pattern.charAt(j) == text.charAt(i)) {
                i++;
                j++;
            } else if (j > 0) {
                break;
            } else {
                i++;
            }
        } while (i < text.length() && j < pattern.length());

        return j == pattern.length();
    }

    public static boolean isEmail(String email) {
        return email.matches("[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,4}") && email.length() < 255;
    }
}
