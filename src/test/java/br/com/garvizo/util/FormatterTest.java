/*
 * Each locale-dependent assertion runs once under every default locale in LOCALES, so parsing and
 * rounding must give the same doubles whatever the default; @After restores the locale saved when
 * the test instance was made.
 */
package br.com.garvizo.util;

import android.widget.EditText;

import br.com.garvizo.calc.VgSeritApCalc;
import br.com.garvizo.dataitems.ItemCobertura;
import br.com.garvizo.dataitems.ItemPremio;
import br.com.garvizo.model.VGSeritAPModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Locale;

import static org.junit.Assert.assertEquals;

/**
 * Formatter's currency parsing and rounding as the VG/SERIT + AP simulation uses them: the money
 * fields of the forms, the premium total and the SERIT capital limits.
 */
@RunWith(RobolectricTestRunner.class)
public class FormatterTest {

    /**
     * pt-BR and US swap the decimal and grouping separators, so any reliance on the default locale
     * shows up under one of them.
     */
    private static final Locale[] LOCALES = {new Locale("pt", "BR"), Locale.US};
    private final Locale saved = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(saved);
    }

    @Test
    public void moneyFieldReadsAsTheMaskShowsIt() {
        for (Locale locale : LOCALES) {
            Locale.setDefault(locale);
            EditText capital = new EditText(RuntimeEnvironment.getApplication());
            capital.addTextChangedListener(Mask.getMoneyMask(capital));
            // The money mask shows nine typed digits with the last two as cents, and
            // Formatter.currency must read that text back as 1234567.89 and agree with
            // Util.smoneyToDouble; the shown text is the failure message.
            capital.setText("123456789");
            String shown = capital.getText().toString();

            assertEquals(shown, 1234567.89, Formatter.currency(shown), 0);
            assertEquals(shown, Util.smoneyToDouble(shown), Formatter.currency(shown), 0);
        }
        // With no comma, the point in "R$ 5.000" reads as grouping, giving 5000; a minus sign and
        // a single decimal digit also parse.
        assertEquals(5000, Formatter.currency("R$ 5.000"), 0);
        assertEquals(-12.3, Formatter.currency("R$-12,3"), 0);
    }

    @Test
    public void premiumTotalCountsEachPremiumAtItsShownCents() {
        VGSeritAPModel model = new VGSeritAPModel();
        model.getItemsCoberturaVidaGrupo().add(new ItemCobertura("Morte", 100000, 1234.565, ItemCobertura.PersonType.TITULAR));
        model.getItemsCoberturaAPP().add(new ItemCobertura("MA", 50000, 1.005, ItemCobertura.PersonType.CONJUGE));
        model.getItemsDitSerit().add(new ItemPremio("Unimed DIT", 1000, 0.004, "DIT"));
        model.setItemsUnimedAssist(new ArrayList<ItemPremio>());
        model.getItemsUnimedAssist().add(new ItemPremio("Assistência", 12.344, "AR"));

        for (Locale locale : LOCALES) {
            Locale.setDefault(locale);
            // Each premium counts at its rounded cents: 1234.565 gives 1234.57, 1.005 gives 1.01
            // and 12.344 gives 12.34, and the DIT item is expected to add 0.01.
            assertEquals(locale.toString(), 1234.57 + 1.01 + 0.01 + 12.34,
                    new VgSeritApCalc(null, model).calcPremioTotal(), 1e-9);
        }
    }

    @Test
    public void seritCapitalLimitsRoundTheApTwelfthAndTruncateTheSum() {
        VGSeritAPModel model = new VGSeritAPModel();
        model.setSeritModuloCobertura("Módulo A - AP");
        model.setAcidentesPessoaisCapitalSegurado(36000.06);
        model.setRenda(20000.0);
        VgSeritApCalc calc = new VgSeritApCalc(null, model);

        // A twelfth of the AP capital is 3000.005 (3000.0049999... in double), rounded up to 3000.01.
        model.setSeritCapitalSegurado(3000.01);
        assertEquals(0, calc.calcMaxSerit());
        model.setSeritCapitalSegurado(3000.02);
        assertEquals(2, calc.calcMaxSerit());

        model.setSeritCapitalSegurado(2000.009);
        model.setDitCapitalSegurado(1000);
        model.setRenda(3000.0);
        // 2000.009 + 1000 = 3000.009, cut to 3000.00: within an income of 3000,00 (0) and over one
        // of 2999,99 (non-zero), for both the SERIT and the DIT check.
        assertEquals(0, calc.calcMaxSerit());
        assertEquals(0, calc.calcMaxDit());
        model.setRenda(3000.0 - 0.01);
        assertEquals(1, calc.calcMaxSerit());
        assertEquals(2, calc.calcMaxDit());
    }
}
