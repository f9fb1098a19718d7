/*
 * Computes the funeral-guarantee premium from rate, insured amount, periodicity and a factor,
 * truncating intermediate values to 8 decimal places and rounding the result to 8.
 */
package br.com.garvizo.calc;

import br.com.garvizo.dataitems.ItemFator;
import br.com.garvizo.dataitems.ItemPeriocididade;
import br.com.garvizo.dataitems.ItemPremio;
import br.com.garvizo.util.Formatter;

public class Calculo {
    public static double calcularGarantiaFuneral(ItemPremio premio, ItemPeriocididade periocididade, ItemFator fator) {

        // usados na formula
        double importanciaSegurada = premio.getImportanciaSegurada();
        double taxa = premio.getTaxa();
        double valorPeriodicidade = periocididade.getValorPeriodicidade();
        double valorFator = fator.getValorFator();

        // The rate applies per thousand of insured amount and is then divided by 12 over the
        // periodicity. For example, rate 2, amount 10000 and periodicity 12 give 20 / (12/12) =
        // 20.
        double v1 = ((taxa * importanciaSegurada / 1000)
               /
               (12 / valorPeriodicidade));
        double v2 = Formatter.truncate(v1, 8);

        double v3 = v2/0.49;
        double v4 = v3 * valorFator;

        // fator 1.0038 aplicado em precisão float
        double v5 = Formatter.truncate(v4*1.0038f/1.0038f,8);
        double v6 = v5*1.0038f;

        double v7 = v6 - 0.0;


        double r = Formatter.roundWithPlaces(v7,8);

        return r;

    }
}
