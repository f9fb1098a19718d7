/*
 * Formats and strips form text: # masks, R$ money and decimal formatting with DecimalFormat, and
 * CPF/CNPJ numbers. Each TextWatcher rewrites its field inside onTextChanged, removing itself
 * before setText and re-adding itself after, since setText would otherwise call it again
 * recursively. unmaskGeneric and unmaskMoney turn the shown text back into raw characters, so
 * every rewrite starts from scratch.
 */
package br.com.garvizo.util;

import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.widget.EditText;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public abstract class Mask {

    /**
     * Removes only . - / ( and ); spaces and letters stay, and null becomes an empty string.
     */
    public static String unmaskGeneric(String rawText) {
        if(rawText ==null) return "";
        return rawText.replaceAll("[.]", "").replaceAll("[-]", "").replaceAll("[/]", "").replaceAll("[(]", "").replaceAll("[)]", "");
    }


    /**
     * Each # takes the next unmasked character, and other mask characters are copied as they are,
     * stopping once the input runs out. With mask ###.###.###-##, typing 1234 shows 123.4 and
     * typing 123 shows 123 without the dot. Characters are not checked to be digits.
     */
    public static TextWatcher getGenericMask(final String mask, final EditText editText) {
        return new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {}

            public void onTextChanged(CharSequence s, int start, int before, int count) {

                editText.removeTextChangedListener(this);

                // Spaces survive unmaskGeneric, so a space written by the mask would be read back
                // into the next # slot; getGenericMaskWithSpace strips them.
                String str = unmaskGeneric(s.toString());
                String mascara = "";

                int cont = 0;

                char[] vetor = mask.toCharArray();

                for(char caracter : vetor){
                    if(cont >= str.length()){
                        break;
                    }else{

                        if(caracter == '#'){
                            mascara += str.charAt(cont);
                            cont++;
                        }else{
                            mascara += caracter;

                        }
                    }
                }
                editText.setText(mascara);
                editText.setSelection(mascara.length());
                editText.addTextChangedListener(this);

            }

            @Override
            public void afterTextChanged(Editable editable) {}
        };
    }

    /**
     * Also drops spaces: with mask (##) ####-####, typing 1198765 shows (11) 9876-5.
     */
    public static TextWatcher getGenericMaskWithSpace(final String mask, final EditText editText) {
        return new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {}

            public void onTextChanged(CharSequence s, int start, int before, int count) {

                editText.removeTextChangedListener(this);

                String str = unmaskGeneric(s.toString()).replaceAll(" ", "");
                String mascara = "";

                int cont = 0;

                char[] vetor = mask.toCharArray();

                for(char caracter : vetor){
                    if(cont >= str.length()){
                        break;
                    }else{

                        if(caracter == '#'){
                            mascara += str.charAt(cont);
                            cont++;
                        }else{
                            mascara += caracter;

                        }
                    }
                }
                editText.setText(mascara);
                editText.setSelection(mascara.length());
                editText.addTextChangedListener(this);

            }

            @Override
            public void afterTextChanged(Editable editable) {}
        };
    }


    /**
     * R$ 1.234,56 becomes 123456; a minus sign survives, and callers divide by 100.
     */
    public static String unmaskMoney(String rawText) {
        if(rawText ==null) return "";
        return rawText.replaceAll("[R$,. ]", "");
    }

    /**
     * Positive amounts below one cent are raised to 0.01 so they never print as zero. The value
     * then goes through Formatter.truncateRound to two places, and DecimalFormat rounds HALF_DOWN
     * into R$ #,##0.00 with default-locale separators.
     */
    public static String maskMoney(double value){
        double result;
        DecimalFormat df = new DecimalFormat("R$ #,##0.00;R$-#,##0.00");
        df.setRoundingMode(RoundingMode.HALF_DOWN);

        // Negative amounts take the default locale's currency symbol plus a minus, in place of the
        // pattern's R$- prefix.
        df.setNegativePrefix(df.getCurrency().getSymbol() + "-");
        df.setNegativeSuffix("");

        result = value;

        if(result > 0 && result < .01) result = .01;
        result = Formatter.truncateRound(result, 2);
        return df.format(result);
    }

    /**
     * Like maskMoney, but with no space after R$ and no truncateRound step.
     */
    public static String maskMoneyForAssistNacion(double value){
        double result;
        DecimalFormat df = new DecimalFormat("R$#,##0.00;R$-#,##0.00");
        df.setRoundingMode(RoundingMode.HALF_DOWN);

        df.setNegativePrefix(df.getCurrency().getSymbol() + "-");
        df.setNegativeSuffix("");

        result = value;

        if(result > 0 && result < .01) result = .01;

        return df.format(result);
    }

    /**
     * Typed digits count as cents: typing 5 then 0 gives 0050 after unmasking, so 0.50, shown as
     * R$0,50 with pt-BR symbols. Zero clears the field. Text that does not parse, such as the
     * empty string left after deleting everything, is left as it is.
     */
    public static TextWatcher getMoneyMask(final EditText editText) {
        return new TextWatcher() {
            private DecimalFormat mNF = new DecimalFormat("R$#,##0.00;R$-#,##0.00");

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {}

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                editText.removeTextChangedListener(this);
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);

                String str = unmaskMoney(s.toString());

                try {
                    double v = Double.parseDouble(str) / 100;
                    if (v != 0) {
                        String formatted = mNF.format(v);
                        editText.setText(formatted);
                        editText.setSelection(formatted.length());
                    } else {
                        editText.setText("");
                    }
                } catch (Exception ex) {
                }

                editText.addTextChangedListener(this);

            }

            @Override
            public void afterTextChanged(Editable editable) {}
        };
    }

    /**
     * Like getMoneyMask, but zero is shown formatted, as R$0,00 with pt-BR symbols, instead of
     * clearing the field.
     */
    public static TextWatcher getMoneyMaskZero(final EditText editText) {
        return new TextWatcher() {
            private DecimalFormat mNF = new DecimalFormat("R$#,##0.00;R$-#,##0.00");

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {}

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                editText.removeTextChangedListener(this);
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);

                String str = unmaskMoney(s.toString());

                try {
                    double v = Double.parseDouble(str) / 100;
                    String formatted = mNF.format(v);
                    editText.setText(formatted);
                    editText.setSelection(formatted.length());
                } catch (Exception ex) {
                }

                editText.addTextChangedListener(this);

            }

            @Override
            public void afterTextChanged(Editable editable) {}
        };
    }

    /**
     * Gives two to four decimals with pt-BR separators and no currency sign: 2.125 becomes 2,125
     * and 3 becomes 3,00. Positive values below 0.0001 are raised to 0.0001 so they don't print as
     * zero.
     */
    public static String maskDecimal(double value) {

        double result = value;
        if (result > 0 && result < 0.0001) result = .0001;

        DecimalFormat df = (DecimalFormat) DecimalFormat.getCurrencyInstance(new Locale("pt", "BR"));
        DecimalFormatSymbols symbols = df.getDecimalFormatSymbols();
        symbols.setCurrencySymbol("");

        df.applyPattern("0.00##");
        df.setDecimalFormatSymbols(symbols);

        return df.format(result);
    }


    /**
     * BigDecimal(double) keeps the exact binary value, so HALF_DOWN turns 2.675, stored just below
     * it, into 2.67. Negative places throw IllegalArgumentException.
     */
    private static double roundWithPlaces(double value, int places) {
        if (places < 0) throw new IllegalArgumentException();

        BigDecimal bigDecimal = new BigDecimal(value);
        bigDecimal = bigDecimal.setScale(places, RoundingMode.HALF_DOWN);
        return bigDecimal.doubleValue();
    }


    /**
     * tipo 1 pads with zeros to 11 characters and formats ###.###.###-##; any other tipo pads to
     * 14 and formats ##.###.###/####-##. For example, 123456789 with tipo 1 becomes
     * 001.234.567-89. Longer input keeps only its first 11 or 14 characters, and null returns an
     * empty string.
     */
    public static String setMaskCnpjCpf(String cpfcnpj, int tipo) {

        StringBuffer textMask = new StringBuffer("");

        if (cpfcnpj != null) {
            int sizeCpf = 11;
            int sizeCnpj = 14;
            int vetor = 0;

            if (tipo == 1) {
                vetor = sizeCpf;
            } else {
                vetor = sizeCnpj;
            }

            // Left-pad with zeros up to the document size
            if (cpfcnpj.length() < vetor) {

                for (int i = cpfcnpj.length(); i < vetor; i++) {
                    textMask.insert(0, "0");
                }
            }

            cpfcnpj = textMask.toString() + cpfcnpj;

            if (tipo == 1) {
                return cpfcnpj.substring(0, 3) + "." + cpfcnpj.substring(3, 6) + "." + cpfcnpj.substring(6, 9) + "-" + cpfcnpj.substring(9, 11);
            } else {
                return cpfcnpj.substring(0, 2) + "." + cpfcnpj.substring(2, 5) + "." + cpfcnpj.substring(5, 8) + "/" + cpfcnpj.substring(8, 12) + "-" + cpfcnpj.substring(12, 14);
            }

        }
        return "";
    }

}
