/*
 * Static helpers for form values: emptiness tests, age and elapsed months or days from dd/MM/yyyy
 * strings, conversion between masked or comma-decimal text and doubles, and percentage
 * TextWatchers. Dates are parsed with SimpleDateFormat in the default locale and measured against
 * the current time, and money conversions build on Mask.unmaskMoney and Mask.maskMoney.
 */
package br.com.garvizo.util;

import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.widget.EditText;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.joda.time.LocalDateTime;
import org.joda.time.Period;
import org.joda.time.PeriodType;

public class Util {


	public Util() {

    }

	/**
	 * With isnumber true, returns true for null, empty or "0"; with isnumber false, it returns the
	 * opposite. Comparing the literal first and checking null before var.equals keep null from
	 * throwing.
	 */
	public static boolean isEmpty(String var, boolean isnumber) {
		if(isnumber) {
			return ("0".equals(var) || var == null || var.equals("")) ? true : false;
		}
		
		return !"0".equals(var) && var != null && !var.equals("");
	}

    /**
     * Returns completed years, subtracting one when this year's month and day have not been
     * reached yet. For example, a year difference of 34 with today on day 10 and the date on day
     * 15 of the same month gives 33. Null, empty or unparseable text returns -1.
     */
    public static int calcAge(String _dtMovement){
        if(_dtMovement == null || _dtMovement.isEmpty()){
            return -1;
        }

        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        Calendar dob = Calendar.getInstance();
        try {
            dob.setTime(sdf.parse(_dtMovement));
        } catch (ParseException e) {
            return -1;
        }

        Calendar today = Calendar.getInstance();

        int age = today.get(Calendar.YEAR) - dob.get(Calendar.YEAR);

        if (today.get(Calendar.MONTH) < dob.get(Calendar.MONTH)) {
            age--;
        } else if (today.get(Calendar.MONTH) == dob.get(Calendar.MONTH)
                   && today.get(Calendar.DAY_OF_MONTH) < dob.get(Calendar.DAY_OF_MONTH)) {
            age--;
        }

        return age;
    }

    /**
     * Counts whole months with Joda-Time using a months-only PeriodType, so no years or days are
     * split off. A future date gives a negative count, and a parse failure returns 0.
     */
    public static int getTotalMonths(String _dt){
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        Calendar dob = Calendar.getInstance();

        Calendar today = Calendar.getInstance();

        try {
            dob.setTime(sdf.parse(_dt));
        } catch (Exception e) {
            return 0;
        }

        LocalDateTime myBirthDate = new LocalDateTime(dob.getTimeInMillis());
        LocalDateTime today3 = new LocalDateTime(today.getTimeInMillis());

        Period period = new Period(myBirthDate, today3, PeriodType.months());
        return period.getMonths();

    }

    /**
     * Same as getTotalMonths, but counts whole days.
     */
    public static int getTotalDays(String _dt){
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        Calendar dob = Calendar.getInstance();

        Calendar today = Calendar.getInstance();

        try {
            dob.setTime(sdf.parse(_dt));
        } catch (Exception e) {
            return 0;
        }

        LocalDateTime myBirthDate = new LocalDateTime(dob.getTimeInMillis());
        LocalDateTime today3 = new LocalDateTime(today.getTimeInMillis());

        Period period = new Period(myBirthDate, today3, PeriodType.days());
        return period.getDays();
    }

    /**
     * Reads masked money as cents: R$ 1.234,56 unmasks to 123456 and becomes 1234.56; anything
     * unparseable returns 0.
     */
    public static double smoneyToDouble(String smoney){
        String str = Mask.unmaskMoney(smoney);
        double v;

        try {
            v = Double.parseDouble(str) / 100;
        } catch (Exception ex) {
            v = 0;
        }

        return v;
    }

    /**
     * 12,5 becomes 12.5; a null or unparseable value returns 0.0 because the exception is
     * swallowed.
     */
    public static Double SDecimalToDouble(String cm){
        Double result = 0.0;
        try {
            result = Double.parseDouble(cm.replace(',','.'));
        }catch (Exception e){}
        return result;
    }

    /**
     * The maskMoney output without R$ and surrounding spaces, such as 1.234,50 under pt-BR
     * symbols.
     */
    public static String DoubleToSDecimal(Double cm){
        return Mask.maskMoney(cm).replace("R$","").trim();
    }

    /**
     * Restricts the field to digits. With onlyPorcent, the digits are hundredths capped at 100 and
     * shown with two decimals: typing 1, 2, 5 shows 1,25 under pt-BR symbols, and zero clears the
     * field. Otherwise the digits stay unformatted and only a value above 100 is replaced by 100.
     */
    public static void setPorcentagemListener(final EditText editText, final boolean onlyPorcent){
       editText.setKeyListener(DigitsKeyListener.getInstance("1234567890"));
       editText.setRawInputType(InputType.TYPE_CLASS_NUMBER);
       editText.addTextChangedListener(new TextWatcher() {
            // The money pattern is reused and its R$ stripped afterwards, leaving only the number
            // visible.
            private DecimalFormat mNF = new DecimalFormat("R$#,##0.00;R$-#,##0.00");
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                editText.removeTextChangedListener(this);
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                String str = Mask.unmaskMoney(s.toString());
                try {
                    if(onlyPorcent){
                        double fm = Double.parseDouble(str) / 100;
                        if(fm > 100) fm = 100;
                        if (fm != 0) {
                            String formatted = mNF.format(fm);
                            editText.setText(formatted.replace("R$", ""));
                            editText.setSelection(formatted.replace("R$", "").length());
                        } else {
                            editText.setText("");
                        }
                    }else{
                        // Parsing fails on an empty field or on more digits than an int holds; the
                        // exception is swallowed and the text left unchanged.
                        int i = Integer.parseInt(str);
                        if(i > 100) {
                            editText.setText("100");
                            editText.setSelection("100".length());
                        }
                    }
                } catch (Exception ex) {
                }
                editText.addTextChangedListener(this);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * Same as setPorcentagemListener, except that with onlyPorcent a zero is shown as 0,00 under
     * pt-BR symbols instead of clearing the field.
     */
    public static void setPorcentagemListenerZero(final EditText editText, final boolean onlyPorcent){
       editText.setKeyListener(DigitsKeyListener.getInstance("1234567890"));
       editText.setRawInputType(InputType.TYPE_CLASS_NUMBER);
       editText.addTextChangedListener(new TextWatcher() {
            private DecimalFormat mNF = new DecimalFormat("R$#,##0.00;R$-#,##0.00");
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                editText.removeTextChangedListener(this);
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                String str = Mask.unmaskMoney(s.toString());
                try {
                    if(onlyPorcent){
                        double fm = Double.parseDouble(str) / 100;
                        if(fm > 100) fm = 100;
                        String formatted = mNF.format(fm);
                        editText.setText(formatted.replace("R$", ""));
                        editText.setSelection(formatted.replace("R$", "").length());
                    }else{
                        int i = Integer.parseInt(str);
                        if(i > 100) {
                            editText.setText("100");
                            editText.setSelection("100".length());
                        }
                    }
                } catch (Exception ex) {
                }
                editText.addTextChangedListener(this);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * Whitespace counts as content here; only null or zero length is true.
     */
    public static boolean isNullOrEmpty(String s){
        return s == null || s.length() == 0;
    }
}
