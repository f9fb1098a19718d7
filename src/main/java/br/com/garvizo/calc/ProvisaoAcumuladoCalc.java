/*
 * Computes an accumulated amount from month counts and a return rate. The deferral term comes from
 * birth date, base date and exit age, and the elapsed term from base date and a start date. The
 * annual return becomes a per-period effective rate and a discount factor, which feed an annuity
 * factor that scales the contribution. A portability amount, when positive, is compounded on top.
 * Both calcMontanteAcumulado overloads run the same sequence, one reading a PrevModel and one
 * taking plain arguments; intermediate values are truncated to 8 decimals. No state is kept
 * between calls.
 */
package br.com.garvizo.calc;

import br.com.garvizo.dataitems.ItemHipRentabilidade;
import br.com.garvizo.model.PrevModel;
import br.com.garvizo.util.DateUtil;
import br.com.garvizo.util.Formatter;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class ProvisaoAcumuladoCalc {

    /**
     * Exit age in months minus the titular's age in months at the base date; age counts only year
     * and month differences, so the day is ignored. A dataBase of 0 or less means the current
     * time. Example: born March 1980, base June 2020, idadeSaida 65: 780 - (480 + 3) = 297.
     */
    public int calcPrazoDiferimento(String dataNascimentoTitular, long dataBase, int idadeSaida) {

        Calendar dnTitular = DateUtil.parseToCalendar(dataNascimentoTitular);
        Calendar db = Calendar.getInstance();

        if (dataBase > 0L) {
            db.setTimeInMillis(dataBase);
        }

        int qtdAnos = (db.get(Calendar.YEAR) - dnTitular.get(Calendar.YEAR)) * 12;
        int qtdMeses = (db.get(Calendar.MONTH) - dnTitular.get(Calendar.MONTH));

        return ((idadeSaida * 12) - (qtdAnos + qtdMeses));
    }

    /**
     * Months from the base date to dataInicioPagamento. The result is negative when the start date
     * precedes the base. Example: base 20 Jan 2024 and start 10 Mar 2024 give 2 months, and since
     * 10 < 20 the result is 1.
     */
    public int calcPrazoDiferimentoDecorrido(long dataBase, Calendar dataInicioPagamento) {

        Calendar db = Calendar.getInstance();

        if (dataBase > 0L) {
            db.setTimeInMillis(dataBase);
        }

        int qtdAnos = (dataInicioPagamento.get(Calendar.YEAR) - db.get(Calendar.YEAR)) * 12;
        int qtdMeses = (dataInicioPagamento.get(Calendar.MONTH) - db.get(Calendar.MONTH));

        int prazoDecorrido = qtdAnos + qtdMeses;
        // O último mês só é contado quando o dia do mês da data base já foi atingido.
        if (dataInicioPagamento.get(Calendar.DAY_OF_MONTH) < db.get(Calendar.DAY_OF_MONTH))
            prazoDecorrido -= 1;

        return prazoDecorrido;
    }

    /**
     * Month difference between two dd/MM/yyyy dates, with the day ignored. A parse failure on
     * either date returns 0, which cannot be told apart from equal months. Example: 15/05/1990 to
     * 01/07/2020 gives 360 + 2 = 362.
     */
    public int calcIdadeEmMeses(String arg1, String arg2) {

        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        Calendar data1 = Calendar.getInstance();
        Calendar data2 = Calendar.getInstance();
        try {
            data1.setTime(df.parse(arg1));
            data2.setTime(df.parse(arg2));
        } catch (Exception e) {
            return 0;
        }

        int qtdAnos = (data2.get(Calendar.YEAR) - data1.get(Calendar.YEAR)) * 12;
        int qtdMeses = (data2.get(Calendar.MONTH) - data1.get(Calendar.MONTH));

        return qtdAnos + qtdMeses;
    }

    /**
     * getPercentage is used as a fraction, so 0.12 means 12 percent a year. Example with p = 12:
     * 1.12^(1/12) - 1 ≈ 0.00948879, then truncated to scale.
     */
    public double calcTaxaJurosEfetiva(int qtdPeriodicidadeContribuicao,
                                       ItemHipRentabilidade rentabilidade, int scale) {

        // r = (1 + i)^(1 / p) - 1
        double r = Math.pow((1 + rentabilidade.getPercentage()), 1d / qtdPeriodicidadeContribuicao) - 1;
        return Formatter.truncate(r, scale);
    }

    /**
     * Example: r = 0.00948879 gives v ≈ 0.99060040 before truncation.
     */
    public double calcFatorDesconto(double taxaJuroEfetiva, int scale) {

        // v = 1 / (1 + r)
        double v = 1d / (1 + taxaJuroEfetiva);
        return Formatter.truncatePrevidencia(v, scale);
    }

    public double calcMontanteFinanceiro(int qtdPeriodicidadeContribuicao, double taxaJuroEfetiva, double fatorDesconto,
                                         int prazoDiferimento, int prazoDiferimentoDecorrido, int scale) {

        double mf = 0d;

        // With a zero rate the geometric formula would divide by zero, so a plain count of periods
        // is used. 12 / qtdPeriodicidadeContribuicao is integer division, so months per period is
        // truncated: p = 12 gives 1, and p = 5 gives 2. Example with p = 12, pt = 297, di = 0: the
        // exponent is -297, so the factor is (v^-297 - 1) / (r * v).
        if (taxaJuroEfetiva > 0) {
            // a(p, r) = (v^((-pt + di) / (12 / p)) - 1) / (r * v)
            mf = (Math.pow(fatorDesconto, (-(double) prazoDiferimento + (double) prazoDiferimentoDecorrido) / (12 / qtdPeriodicidadeContribuicao)) - 1) / (taxaJuroEfetiva * fatorDesconto);
        } else {
            // a(p, r) = (pt - di) / (12 / p)
            mf = ((double) prazoDiferimento - (double) prazoDiferimentoDecorrido) / (12 / qtdPeriodicidadeContribuicao);
        }

        return Formatter.truncatePrevidencia(mf, scale);
    }

    /**
     * Takes every input from the model, and getDataBase must return a Calendar. dataSorteio is the
     * start date used for the elapsed term, and rate, factor and annuity are fixed at 8 decimals
     * whatever scale is given.
     */
    public double calcMontanteAcumulado(PrevModel model, Calendar dataSorteio, int scale) {

        int pt = calcPrazoDiferimento(model.getDataNascimentoTitular(), model.getDataBase().getTimeInMillis(), model.getIdadeSaida());
        int di = calcPrazoDiferimentoDecorrido(model.getDataBase().getTimeInMillis(), dataSorteio);
        // p
        int qtdPeriodicidadeContribuicao = model.getQtdPeriodicidade();
        double r = calcTaxaJurosEfetiva(model.getQtdPeriodicidade(), model.getItemHipRentabilidade(), 8);
        double fd = calcFatorDesconto(r, 8);
        // a(p, r)
        double mf = calcMontanteFinanceiro(model.getQtdPeriodicidade(), r, fd, pt, di, 8);
        // PC
        double PC = model.getValorContribuicao();
        // CP
        double CP = model.getValorAportePortabilidade();

        // (PC * a(p, r)) + (CP * (1 + r)^((pt - di) / (12 / p)))
        mf = (PC * 1.0 * mf);
        // Unlike the annuity exponent, this exponent is computed entirely in int, so it is a whole
        // number of periods. Example: pt - di = 297 with p = 4 gives 297 / 3 = 99 periods of
        // compounding at (1 + r). A zero or negative CP adds nothing.
        mf = CP > 0 ? (mf + ((CP * 1.0) + 0d) * Math.pow((1 + r), (pt - di) / (12 / qtdPeriodicidadeContribuicao))) : mf;
        return Formatter.truncatePrevidencia(mf, scale);
    }

    /**
     * Same sequence as the model overload, with each input passed directly. A dataBase of 0 or
     * less makes both month counts use the current time.
     */
    public double calcMontanteAcumulado(String dataNascimentoTitular, long dataBase, int idadeSaida,
                                        int qtdPeriodicidade, ItemHipRentabilidade itemRentabilidade,
                                        double valorContribuicao, double valorAportePortabilidade,
                                        Calendar dataSorteio, int scale) {

        int pt = calcPrazoDiferimento(dataNascimentoTitular, dataBase, idadeSaida);
        int di = calcPrazoDiferimentoDecorrido(dataBase, dataSorteio);
        // p
        int qtdPeriodicidadeContribuicao = qtdPeriodicidade;
        double r = calcTaxaJurosEfetiva(qtdPeriodicidade, itemRentabilidade, 8);
        double fd = calcFatorDesconto(r, 8);
        // a(p, r)
        double mf = calcMontanteFinanceiro(qtdPeriodicidade, r, fd, pt, di, 8);
        // PC
        double PC = valorContribuicao;
        // CP
        double CP = valorAportePortabilidade;

        // (PC * a(p, r)) + (CP * (1 + r)^((pt - di) / (12 / p)))
        mf = (PC * 1.0 * mf);
        mf = CP > 0 ? (mf + ((CP * 1.0) + 0d) * Math.pow((1 + r), (pt - di) / (12 / qtdPeriodicidadeContribuicao))) : mf;

        return Formatter.truncatePrevidencia(mf, scale);
    }

}
