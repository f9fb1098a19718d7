/*
 * Prices a group life insurance quote from the inputs held in a MultiVidaModel. calcItemsCobertura
 * turns the selected coverages into lines with a capped capital and a premium, and calcItemsPremio
 * builds one line for each add-on. Add-ons that are not contracted get a premium of 0. Each add-on
 * helper treats a model string equal to the nao_contratada resource as not contracted and returns
 * 0. Otherwise it multiplies a rate, taken from a constant or looked up through a SupportDbDao
 * opened and closed per call, by lives, factor, periodicity and loading. The totals and rate sums
 * read the item lists stored in the model, not the lists these methods return.
 */
package br.com.garvizo.calc;

import android.content.Context;

import br.com.garvizo.R;
import br.com.garvizo.database.SupportDbDao;
import br.com.garvizo.dataitems.ItemCobertura;
import br.com.garvizo.dataitems.ItemPremio;
import br.com.garvizo.model.MultiVidaModel;
import br.com.garvizo.util.Formatter;
import br.com.garvizo.util.Mask;
import br.com.garvizo.util.StringUtils;

import java.math.RoundingMode;
import java.util.ArrayList;

public class MultiVidaCalc {
    /**
     * Fixed product labels, used both as the display name of their add-on lines and as the lookup
     * key for their rates in SupportDbDao.
     */
    private static final String ASSIST_CORPORATE = "Unimed Assistência Corporate";
    private static final String ASSIST_MICROCOMPUTADOR = "Unimed Assistência Microcomputador";
    private static final String ASSIST_RESIDENCIAL = "Unimed Assistência Residencial";
    /**
     * Used to resolve string resources, including the nao_contratada marker compared throughout,
     * and to construct each SupportDbDao.
     */
    private Context mContext;
    private MultiVidaModel mModel;

    public MultiVidaCalc(Context context, MultiVidaModel model) {
        mContext = context;
        mModel = model;
    }

    /**
     * Each entry in the model's coverage list is an ordinal into Cover, so reordering the enum
     * constants changes which coverage a stored index means; an index outside the enum throws
     * ArrayIndexOutOfBoundsException.
     */
    public ArrayList<ItemCobertura> calcItemsCobertura() {
        ArrayList<ItemCobertura> list = new ArrayList<>();
        for (Integer i : mModel.getCoberturas()) {
            list.add(getItemCobertura(Cover.values()[i]));
        }
        return list;
    }

    /**
     * Lines are always added in the same order, with a 0 premium when an add-on is not contracted,
     * so the list length does not depend on what was contracted. Agravacao is applied here for
     * morte complementar, garantia funeral, corporate, residencial and micro, while the other
     * helpers apply it internally, so each line is loaded exactly once.
     */
    public ArrayList<ItemPremio> calcItemsPremio() {
        ArrayList<ItemPremio> list = new ArrayList<>();
        StringBuilder name = new StringBuilder(mContext.getString(R.string.hint_morte_complementar));
        // The capital suffix depends only on the capital being positive, so a not-contracted
        // option with a capital still shows it, with a 0 premium from the helper.
        if (mModel.getCapitalMorteComplementar() > 0) {
            name.append(" (").append(Formatter.currency(mModel.getCapitalMorteComplementar())).append(")");
        }
        list.add(new ItemPremio(name.toString(), Formatter.parametricRound(calcPremioMorteComplementar() * mModel.getAgravacao(), 2, RoundingMode.HALF_UP), getNomeReduzido(name.toString())));

        StringBuilder nameMA = new StringBuilder(mContext.getString(R.string.hint_morte_complementar_acidental));
        if (mModel.getCapitalMAComplementar() > 0) {
            nameMA.append(" (").append(Formatter.currency(mModel.getCapitalMAComplementar())).append(")");
        }
        list.add(new ItemPremio(nameMA.toString(), Formatter.parametricRound(calcMAComplementar(), 2, RoundingMode.HALF_UP), getNomeReduzido(nameMA.toString())));

        StringBuilder funeral = new StringBuilder(mContext.getString(R.string.hint_unimed_garantia_funeral));
        if (!mModel.getUnimedGarantFuneral().equals(mContext.getString(R.string.nao_contratada))) {
            funeral.append(" (").append(mModel.getUnimedGarantFuneral()).append(")");
            list.add(new ItemPremio(funeral.toString(), Formatter.parametricRound(calcPremioGarantFuneral() * mModel.getAgravacao(), 2, RoundingMode.HALF_UP), getNomeReduzido(funeral.toString())));
        } else {
            list.add(new ItemPremio(funeral.toString(), 0, getNomeReduzido(funeral.toString())));
        }

        StringBuilder auxfuneral = new StringBuilder(mContext.getString(R.string.hint_aux_funeral));
        if (mModel.getCapitalAuxilioFuneral() > 0) {
            auxfuneral.append(" (").append(Mask.maskMoney(mModel.getCapitalAuxilioFuneral())).append(")");
        }
        list.add(new ItemPremio(auxfuneral.toString(), Formatter.parametricRound(calcAuxFuneral(), 2, RoundingMode.HALF_UP), getNomeReduzido(auxfuneral.toString())));

        if (!mModel.getUnimedAssistCorporate().equals(mContext.getString(R.string.nao_contratada))) {
            list.add(new ItemPremio(mContext.getString(R.string.hint_unimed_assist_corporate), Formatter.parametricRound(calcPremioAssistCorporate() * mModel.getAgravacao(), 2, RoundingMode.HALF_UP), getNomeReduzido(mContext.getString(R.string.hint_unimed_assist_corporate))));
        } else {
            list.add(new ItemPremio(mContext.getString(R.string.hint_unimed_assist_corporate), 0, getNomeReduzido(mContext.getString(R.string.hint_unimed_assist_corporate))));
        }
        list.add(new ItemPremio(mContext.getString(R.string.hint_unimed_cesta_nat), Formatter.parametricRound(calcCestaNatalidade(), 2, RoundingMode.HALF_UP), getNomeReduzido(mContext.getString(R.string.hint_assist_unimed_cesta_nat))));

        // The label combines the chosen cesta option, its monetary value and the quantity, for
        // example "(option R$ 100,00 qtd. 2)", depending on Mask.maskMoney's format.
        StringBuilder cestacomquant = new StringBuilder(mContext.getString(R.string.hint_unimed_cesta_bas));
        if (mModel.getCapitalCestaBasica() > 0) {
            cestacomquant.append(" (").append(mModel.getCestaBasica()).append(" ").append(Mask.maskMoney(mModel.getCapitalCestaBasica())).append(" qtd. ").append(mModel.getQtdCestaBasica()).append(")");
        }
        list.add(new ItemPremio(cestacomquant.toString(), Formatter.parametricRound(calcCestaBasica(), 2, RoundingMode.HALF_UP), getNomeReduzido(cestacomquant.toString())));

        if (!mModel.getUnimedAssistResidencial().equals(mContext.getString(R.string.nao_contratada))) {
            list.add(new ItemPremio(ASSIST_RESIDENCIAL, Formatter.parametricRound(calcPremioAssisResidencial() * mModel.getAgravacao(), 2, RoundingMode.HALF_UP), getNomeReduzido(ASSIST_RESIDENCIAL)));
        } else {
            list.add(new ItemPremio(ASSIST_RESIDENCIAL, 0, getNomeReduzido(ASSIST_RESIDENCIAL)));
        }

        if (!mModel.getUnimedAssistMicro().equals(mContext.getString(R.string.nao_contratada))) {
            list.add(new ItemPremio(ASSIST_MICROCOMPUTADOR, Formatter.parametricRound(calcPremioAssisMicro() * mModel.getAgravacao(), 2, RoundingMode.HALF_UP), getNomeReduzido(ASSIST_MICROCOMPUTADOR)));
        } else {
            list.add(new ItemPremio(ASSIST_MICROCOMPUTADOR, 0, getNomeReduzido(ASSIST_MICROCOMPUTADOR)));
        }

        StringBuilder viagens = new StringBuilder(mContext.getString(R.string.hint_unimed_assist_viagens));
        return list;
    }

    /**
     * Example: 10 lives, factor 1, capital 5000, periodicity 1, agravacao 1 gives 10 * 0.1012 * 1
     * * 5000 / 1000 = 5.06.
     */
    private double calcAuxFuneral() {
        if (mModel.getAuxilioFuneral().equals(mContext.getString(R.string.nao_contratada))) {
            return 0;
        }

        return mModel.getNumeroVidas() * 0.1012 * mModel.getItemFator().getValorFator() * mModel.getCapitalAuxilioFuneral() / 1000 * mModel.getItemPeriodicidade().getValorPeriodicidade() * mModel.getAgravacao();
    }

    /**
     * Same formula as the funeral aid with the rate 0.0673 per thousand of the complementary
     * accidental-death capital, loading included.
     */
    private double calcMAComplementar() {
        if (mModel.getMAComplementar().equals(mContext.getString(R.string.nao_contratada))) {
            return 0;
        }

        return mModel.getNumeroVidas() * 0.0673 * mModel.getItemFator().getValorFator() * mModel.getCapitalMAComplementar() / 1000 * mModel.getItemPeriodicidade().getValorPeriodicidade() * mModel.getAgravacao();
    }

    /**
     * The rate comes from the database, keyed by cesta quantity and capital, and is applied per
     * life rather than per thousand of capital.
     */
    private double calcCestaBasica() {
        if (mModel.getCestaBasica().equals(mContext.getString(R.string.nao_contratada))) {
            return 0;
        }
        double premio;
        SupportDbDao dao = new SupportDbDao(mContext);
        premio = dao.getTaxaCestaBasicaMulti(mModel.getQtdCestaBasica(), mModel.getCapitalCestaBasica()) * mModel.getNumeroVidas() * mModel.getItemFator().getValorFator() * mModel.getItemPeriodicidade().getValorPeriodicidade();
        dao.close();

        // With neither CNAE nor CNPJ filled in, the activity branch's agravo replaces the model's
        // general agravacao; if either is present, agravacao is used.
        if (StringUtils.isNullOrEmpty(mModel.getCNAE()) && StringUtils.isNullOrEmpty(mModel.getCNPJ())) {
            premio *= mModel.getItemRamoAtividade().getAgravo();
        } else {
            premio *= mModel.getAgravacao();
        }

        return premio;
    }

    private double calcCestaNatalidade() {
        if (mModel.getCestaNatalidade().equals(mContext.getString(R.string.nao_contratada))) {
            return 0;
        }
        // A flat 1.72 per life, scaled by factor, periodicity and loading, independent of any
        // capital.
        return mModel.getNumeroVidas() * 1.72 * mModel.getItemFator().getValorFator() * mModel.getItemPeriodicidade().getValorPeriodicidade() * mModel.getAgravacao();
    }

    /**
     * Loading is not applied here; calcItemsPremio multiplies this result by agravacao.
     */
    private double calcPremioMorteComplementar() {
        if (mModel.getMorteComplementar().equals(mContext.getString(R.string.nao_contratada))) {
            return 0;
        }
        return mModel.getNumeroVidas() * 0.1012 * mModel.getItemFator().getValorFator() * mModel.getCapitalMorteComplementar() / 1000 * mModel.getItemPeriodicidade().getValorPeriodicidade();
    }

    /**
     * A null capital type yields 0. UNIFORME sums the premiums of the model's coverage items, and
     * an item whose getPremio throws adds nothing. MULTIPLO_SALARIO and ESCALONADO share one
     * formula. Example: commercial rate 0.22, capitalEscalonado 1,000,000, periodicity 12 gives
     * 0.22 * 1,000,000 * 12 / 1000 = 2640.
     */
    public double calcPremioGarantiasContratadas() {
        double dPremio = 0;
        if (mModel.getTipoCapital() != null) {
            if (mModel.getTipoCapital().equals(MultiVidaModel.TypeCapital.UNIFORME)) {
                for (ItemCobertura c : mModel.getItemsCobertura()) {
                    try {
                        dPremio += c.getPremio();
                    } catch (Exception ignored) {
                    }
                }
            } else if (mModel.getTipoCapital().equals(MultiVidaModel.TypeCapital.MULTIPLO_SALARIO)) {
                dPremio += getTaxaComercial() * mModel.getCapitalEscalonado() * mModel.getItemPeriodicidade().getValorPeriodicidade() / 1000;
            } else if (mModel.getTipoCapital().equals(MultiVidaModel.TypeCapital.ESCALONADO)) {
                dPremio += getTaxaComercial() * mModel.getCapitalEscalonado() * mModel.getItemPeriodicidade().getValorPeriodicidade() / 1000;
            }
        }

        return dPremio;
    }

    /**
     * Same base as calcPremioGarantiasContratadas, plus every add-on line stored in the model, so
     * the result reflects whatever item lists the model holds at call time.
     */
    public double calcPremioTotal() {
        double dPremio = 0;
        if (mModel.getTipoCapital() != null) {
            if (mModel.getTipoCapital().equals(MultiVidaModel.TypeCapital.UNIFORME)) {
                for (ItemCobertura c : mModel.getItemsCobertura()) {
                    try {
                        dPremio += c.getPremio();
                    } catch (Exception ignored) {
                    }
                }
            } else if (mModel.getTipoCapital().equals(MultiVidaModel.TypeCapital.MULTIPLO_SALARIO)) {
                dPremio += getTaxaComercial() * mModel.getCapitalEscalonado() * mModel.getItemPeriodicidade().getValorPeriodicidade() / 1000;
            } else if (mModel.getTipoCapital().equals(MultiVidaModel.TypeCapital.ESCALONADO)) {
                dPremio += getTaxaComercial() * mModel.getCapitalEscalonado() * mModel.getItemPeriodicidade().getValorPeriodicidade() / 1000;
            }
        }

        for (ItemPremio item : mModel.getItemsPremio()) {
            try {
                dPremio += item.getPremio();
            } catch (Exception ignored) {
            }
        }

        return dPremio;
    }
    /**
     * Sums the per-thousand rates of the model's coverage items; a throwing item is skipped.
     */
    public double getTaxa() {
        double dTaxa = 0;
        for (ItemCobertura c : mModel.getItemsCobertura()) {
            try {
                dTaxa += c.getTaxa();
            } catch (Exception ignored) {
            }
        }

        return dTaxa;
    }
    /**
     * Example: rate sum 0.2, agravacao 1.1, factor 1 gives 0.2 * 1.1 * 1 = 0.22.
     */
    public double getTaxaComercial() {
        double dTaxa = Double.valueOf(getTaxa());
        dTaxa = Double.valueOf(dTaxa * mModel.getAgravacao());
        dTaxa = Double.valueOf(dTaxa * mModel.getItemFator().getValorFator());
        return dTaxa;
    }

    /**
     * The chosen funeral option string itself is the database key, so the rate depends on which
     * option was picked. The result is multiplied by lives and periodicity.
     */
    private double calcPremioGarantFuneral() {
        String auxAssistencia = mModel.getUnimedGarantFuneral();
        if (auxAssistencia.equals(mContext.getString(R.string.nao_contratada))) {
            return 0;
        }
        SupportDbDao db = new SupportDbDao(mContext);
        double auxiliar = db.retrievePremioGarantiaFuneralMultiVida(auxAssistencia);
        db.close();
        int periodicidade = mModel.getItemPeriodicidade().getValorPeriodicidade();
        int NumeroVida = mModel.getNumeroVidas();
        return auxiliar * mModel.getItemFator().getValorFator() * NumeroVida * periodicidade;
    }

    /**
     * The model value only switches the add-on on or off; the rate is always looked up under the
     * fixed residential label.
     */
    private double calcPremioAssisResidencial() {
        String auxAssistencia = mModel.getUnimedAssistResidencial();
        if (auxAssistencia.equals(mContext.getString(R.string.nao_contratada))) {
            return 0;
        }
        SupportDbDao db = new SupportDbDao(mContext);
        double auxiliar = db.retrievePremioAssitMultiVida(ASSIST_RESIDENCIAL);
        db.close();
        int periodicidade = mModel.getItemPeriodicidade().getValorPeriodicidade();
        int NumeroVida = mModel.getNumeroVidas();
        return auxiliar * mModel.getItemFator().getValorFator() * NumeroVida * periodicidade;
    }

    /**
     * Unlike the other assistance add-ons, this is not multiplied by the number of lives, so the
     * premium is per contract rather than per person.
     */
    private double calcPremioAssistCorporate() {
        String auxAssistencia = mModel.getUnimedAssistCorporate();
        if (auxAssistencia.equals(mContext.getString(R.string.nao_contratada))) {
            return 0;
        }
        SupportDbDao db = new SupportDbDao(mContext);
        double auxiliar = db.retrievePremioAssitMultiVida(ASSIST_CORPORATE);
        db.close();
        int periodicidade = mModel.getItemPeriodicidade().getValorPeriodicidade();
        return auxiliar * mModel.getItemFator().getValorFator() * periodicidade;
    }

    /**
     * Same shape as the residential assistance: fixed label lookup, then rate times factor, lives
     * and periodicity.
     */
    private double calcPremioAssisMicro() {
        String auxAssistencia = mModel.getUnimedAssistMicro();
        if (auxAssistencia.equals(mContext.getString(R.string.nao_contratada))) {
            return 0;
        }
        SupportDbDao db = new SupportDbDao(mContext);
        double auxiliar = db.retrievePremioAssitMultiVida(ASSIST_MICROCOMPUTADOR);
        db.close();
        int periodicidade = mModel.getItemPeriodicidade().getValorPeriodicidade();
        int NumeroVida = mModel.getNumeroVidas();
        return auxiliar * mModel.getItemFator().getValorFator() * NumeroVida * periodicidade;
    }

    /**
     * Returns the position of planName in the model's plan list, or 0 when it is absent, so an
     * unknown name maps to the same id as the first plan.
     */
    private int getPlanId(String planName) {
        ArrayList<String> planos = MultiVidaModel.getPlanoList();
        for (int i = 0; i < planos.size(); i++) {
            if (planos.get(i).equals(planName))
                return i;
        }
        return 0;
    }

    /**
     * The capital is the insured capital scaled by the coverage percentage, passed through
     * Formatter.truncateRoundPrevidencia to 2 digits before and after scaling, then capped at
     * cover.max. Example: 150000 with FILHOS_MORTE_10 gives 15000, capped to 10000.
     */
    private ItemCobertura getItemCobertura(Cover cover) {
        double capitalSegurado = mModel.getCapitalSegurado();

        double capital = Formatter.truncateRoundPrevidencia(
                Formatter.truncateRoundPrevidencia(capitalSegurado, 2)
                        * cover.getPercentage(), 2);

        if (capital > cover.max) {
            capital = cover.max;
        }

        // The premium uses the full insured capital, not the scaled and capped value above.
        // Example for MORTE: 100000 * 0.1012 * 10 lives * 1 * 1 / 1000 = 101.2, then multiplied by
        // periodicity.
        double premio = capitalSegurado * cover.getTaxa()
                * mModel.getNumeroVidas() * mModel.getAgravacao() * mModel.getItemFator().getValorFator()
                / 1000;

        return new ItemCobertura(cover.getCoverName(mContext), capital, premio * mModel.getItemPeriodicidade().getValorPeriodicidade(), cover.getTaxa(), ItemCobertura.PersonType.TITULAR);
    }

    /**
     * Each constant carries the rate per thousand of capital, the fraction of the insured capital
     * it covers, the string resource for its label and the maximum capital.
     */
    public enum Cover {
        MORTE(0.101200, 1, R.string.hint_morte, 400000),
        MORTE_ACIDENTAL(0.067300, 1, R.string.hint_morte_acidental, 400000),
        IEA(0.067300, 1, R.string.hint_IEA, 400000),
        IPA(0.043700, 1, R.string.hint_IPA, 800000),
        IPA200(0.087300, 2, R.string.hint_IPA_200, 800000),
        IPDF(0.015200, 1, R.string.hint_IPDF, 400000),
        FILHOS_MORTE_10(0.004000, 0.10, R.string.hint_morte_filho_10, 10000),
        FILHOS_MORTE_25(0.010000, 0.25, R.string.hint_morte_filho_25, 10000),
        CONJUGE_MORTE(0.030400, 0.50, R.string.hint_morte_conjuge_50, 200000),
        CONJUGE_IPA_100(0.026200, 1, R.string.hint_IPA_conjuge, 400000),
        CONJUGE_IPA_50(0.013100, 0.50, R.string.hint_IPA_conjuge, 200000),
        MORTE_ACIDENTAL_CONJUGE_50(0.020200, 0.50, R.string.hint_morte_acidental_conjuge_50, 200000),
        APC_FILHOS_MORTE_10(0.006100, 0.10, R.string.hint_morte_acidental_filho_10, 10000),
        APC_FILHOS_MORTE_25(0.015100, 0.25, R.string.hint_morte_acidental_filho_25, 10000),
        MORTE_ACIDENTAL_IPA(0.043700, 1, R.string.hint_apc_ipa, 800000);

        private double percentage;
        private double taxa;
        private int coverName;
        private double max;

        Cover(double taxa, double percentage, int coverName, double max) {
            this.percentage = percentage;
            this.taxa = taxa;
            this.coverName = coverName;
            this.max = max;
        }

        /**
         * Constants built with this constructor keep taxa and max at 0, so getItemCobertura would
         * cap their capital to 0 and price them at 0.
         */
        Cover(double percentage, int coverName) {
            this.percentage = percentage;
            this.coverName = coverName;
        }


        public double getTaxa() {
            return taxa;
        }

        public double getPercentage() {
            return percentage;
        }

        public String getCoverName(Context context) {
            return (context.getString(coverName));
        }

        public double getMax() {
            return max;
        }
    }

    /**
     * Looks up the short label by the full display label, with the fixed second argument "mulher".
     * Each call opens and closes its own SupportDbDao, so calcItemsPremio performs one database
     * round trip per line.
     */
    private String getNomeReduzido(String nomeRed) {
        String nome;
        SupportDbDao db = new SupportDbDao(mContext);
        nome = db.retrieveNomeReduzido(nomeRed, "mulher");
        db.close();
        return nome;
    }
}
