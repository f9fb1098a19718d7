/*
 * Validates Multi Vida simulation input: the number of lives, each contracted cover's per-life
 * capital against that cover's ceiling, the minimum premium, and the complementary death capitals
 * against 10% of the basic capital, capped at 2000. A failed check throws an Exception. The
 * number-of-lives check first shows an alert and throws without a message, while the other checks
 * put the text in the exception for the caller to show. getInstance sets the activity, which
 * supplies alert context and cover display names.
 */
package br.com.garvizo.vida.coletivo.multivida;

import android.app.Activity;

import br.com.garvizo.R;
import br.com.garvizo.calc.MultiVidaCalc;
import br.com.garvizo.dataitems.ItemCobertura;
import br.com.garvizo.dialogs.AlertDialog;
import br.com.garvizo.model.MultiVidaModel;
import br.com.garvizo.model.Proposta;
import br.com.garvizo.util.Formatter;
import br.com.garvizo.util.Mask;
import br.com.garvizo.vida.CheckDataForms;

import java.math.RoundingMode;
import java.util.ArrayList;

/**
 * Validation rules for the Multi Vida simulation. Each caller gets its own instance, and alerts
 * and cover names use the activity it passed.
 */
public class CheckDataMultivida extends CheckDataForms {

    /**
     * Currency units, compared directly with the premium value passed in.
     */
    public static final int PREMIO_MINIMO = 35;

    private CheckDataMultivida () {}

    /**
     * Binds a new instance to the given activity, so always obtain it through here before
     * validating.
     */
    public static CheckDataMultivida getInstance (Activity mActivity) {
        CheckDataMultivida checker = new CheckDataMultivida();
        checker.setActivity(mActivity);
        return checker;
    }

    private void setActivity (Activity mActivity) {
        this.activity = mActivity;
    }

    public void checkNumVidas (String proposta) throws Exception {
        int numVidas = 0;
        // Null or non-numeric text leaves 0, which fails the range check below, so bad text gets
        // the same alert as too few lives.
        try { numVidas = Integer.parseInt(proposta); }
        catch (Exception e) {}

        checkNumVidas(numVidas);
    }

    public void checkNumVidas (int numVidas) throws Exception {
        // Accepts 3 to 499 inclusive: 2 or 500 shows the alert and throws an exception with no
        // message.
        if (numVidas < 3 || numVidas > 499) {
            new AlertDialog(activity, "Número mínimo de 3 e máximo de 499 vidas.", activity.getString(R.string.seguros_unimed)).show();
            throw new Exception();
        }
    }

    public void checkItemsCobertura (ArrayList<Integer> contratadas, double premio, int numVidas) throws Exception {
        // Each entry is an ordinal into MultiVidaCalc.Cover.values(), so an out-of-range index
        // throws ArrayIndexOutOfBoundsException.
        for (Integer i : contratadas) {
            MultiVidaCalc.Cover coverage = MultiVidaCalc.Cover.values()[i];
            // Per-life capital: percentage 0.5 with premio 100000 and 10 lives gives 5000. A max
            // of 0 or less means the cover has no ceiling.
            double vrCober = coverage.getPercentage() * premio / numVidas;
            if (coverage.getMax() > 0 && vrCober > coverage.getMax()) {
                throw new Exception("Capital " + coverage.getCoverName(activity) + " é limitado a " + Formatter.currency(coverage.getMax()) + ".");
            }
        }
    }

    @Override public void checkPremioMinimo (double premio) throws Exception {
        if (premio < PREMIO_MINIMO) throw new Exception("Prêmio mínimo " + Mask.maskMoney((double) PREMIO_MINIMO) + ".");
    }

    @Override public void checkPremioMinimo(Proposta proposta) throws Exception {
    }

    public void checkLimitMorteComplementar (MultiVidaModel model, double capitalMorteComplementar, double capitalMAComplementar) throws Exception {
        // Both stay 0 when the cover is absent, so the limit becomes 0 and any positive
        // complementary capital fails.
        double capitalMorte = 0, capitalMorteAcidental = 0;
        // Covers are matched by the display name read from the activity, so tipo must hold that
        // same text. If a cover appears twice, the last one wins.
        for (ItemCobertura itemCobertura : model.getItemsCobertura()) {
            if (itemCobertura.getTipo().equals(MultiVidaCalc.Cover.MORTE.getCoverName(activity)))
                capitalMorte = itemCobertura.getImportSegurada();
            if (itemCobertura.getTipo().equals(MultiVidaCalc.Cover.MORTE_ACIDENTAL.getCoverName(activity)))
                capitalMorteAcidental = itemCobertura.getImportSegurada();
        }
        // The limit is 10% of the basic capital rounded half-up to cents, e.g. 12345.67 gives
        // 1234.567, which becomes 1234.57, and never more than 2000.
        if (capitalMorteComplementar > Math.min(Formatter.parametricRound(capitalMorte*0.1, 2, RoundingMode.HALF_UP), 2000)) {
            throw new Exception("Capital da Morte Complementar limitado a 10% da básica, com limite de R$2.000,00.");
        }
        // Same 10% / 2000 rule, applied to the accidental death capital.
        if (capitalMAComplementar > Math.min(Formatter.parametricRound(capitalMorteAcidental*0.1, 2, RoundingMode.HALF_UP), 2000)) {
            throw new Exception("Capital da Morte Acidental Complementar Limitada a 10% da básica, com limite de R$2.000,00.");
        }
    }
}
