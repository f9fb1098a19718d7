package br.com.garvizo.util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Rounding and truncation of the premium and actuarial calculations, and the money text of the
 * forms and PDFs. Values are read as their shortest decimal text (BigDecimal.valueOf), so 0.29
 * stays 0.29 rather than its binary 0.28999...
 */
public abstract class Formatter {

    private static final Pattern NUMERO = Pattern.compile("(-?)\\s*([0-9][0-9.,]*)");

    public static String currency(double value) {
        return Mask.maskMoney(value);
    }

    /**
     * Reads a money text in either separator style: "R$ 1.234,56" and "R$ 1,234.56" give
     * 1234.56, "R$ 5.000" gives 5000. A separator followed by one or two digits at the end is the
     * decimal one; a minus sign just before the digits makes it negative. Text with no digit, such
     * as an empty optional field, gives 0.
     */
    public static double currency(String text) {
        Matcher m = NUMERO.matcher(text);
        if (!m.find()) {
            return 0;
        }
        String s = m.group(2);
        int sep = Math.max(s.lastIndexOf('.'), s.lastIndexOf(','));
        String inteiro = s;
        String decimal = "";
        if (sep >= 0 && s.length() - sep - 1 <= 2) {
            inteiro = s.substring(0, sep);
            decimal = s.substring(sep + 1);
        }
        double value = Double.parseDouble(inteiro.replaceAll("[.,]", "") + "." + decimal + "0");
        return m.group(1).isEmpty() ? value : -value;
    }

    /**
     * Text with exactly places decimals, pt-BR comma: 70.5 gives "70,50".
     */
    public static String formataComZerosADireita(double value, int places) {
        StringBuilder pattern = new StringBuilder("0");
        for (int i = 0; i < places; i++) {
            pattern.append(i == 0 ? ".0" : "0");
        }
        DecimalFormat df = new DecimalFormat(pattern.toString(), new DecimalFormatSymbols(new Locale("pt", "BR")));
        df.setRoundingMode(RoundingMode.HALF_UP);
        return df.format(BigDecimal.valueOf(value));
    }

    public static double parametricRound(double value, int places, RoundingMode mode) {
        return BigDecimal.valueOf(value).setScale(places, mode).doubleValue();
    }

    /**
     * Half up in double arithmetic (Math.round): 2.675 gives 2.68.
     */
    public static double roundWithPlaces(double value, int places) {
        double factor = Math.pow(10, places);
        return Math.round(value * factor) / factor;
    }

    /**
     * Cuts toward zero: 1.239 gives 1.23 and -1.239 gives -1.23.
     */
    public static double truncate(double value, int places) {
        return parametricRound(value, places, RoundingMode.DOWN);
    }

    /**
     * Cuts to places + 1 decimals, then rounds half up: 10.038 gives 10.04, 1.2349 gives 1.23.
     */
    public static double truncateRound(double value, int places) {
        return BigDecimal.valueOf(value).setScale(places + 1, RoundingMode.DOWN)
                .setScale(places, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * truncate for the Previdência chains, whose powers and long products leave binary noise in
     * the last digits: the noise is rounded off first, so 0.12345678999999998 cut to 8 places
     * gives 0.12345679.
     */
    public static double truncatePrevidencia(double value, int places) {
        return truncate(semRuido(value, places), places);
    }

    /**
     * truncateRound after removing the binary noise, as in truncatePrevidencia.
     */
    public static double truncateRoundPrevidencia(double value, int places) {
        return truncateRound(semRuido(value, places), places);
    }

    private static double semRuido(double value, int places) {
        return parametricRound(value, Math.max(10, places + 2), RoundingMode.HALF_UP);
    }
}
