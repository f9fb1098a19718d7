/*
 * Fills a VidaPremModel with premium results. calc builds the coverage items and the assistance
 * items, sets the sorteio amount, then sums the item premiums into the total. Each assistance
 * lookup opens and closes its own SupportDbDao. The summing step reads the lists the first two
 * steps store on the model, so it has to run last.
 */
package br.com.garvizo.calc;

import android.content.Context;

import br.com.garvizo.R;
import br.com.garvizo.database.SupportDbDao;
import br.com.garvizo.dataitems.ItemCobertura;
import br.com.garvizo.dataitems.ItemPremio;
import br.com.garvizo.model.VidaPremModel;
import br.com.garvizo.util.Formatter;

import java.math.RoundingMode;
import java.util.ArrayList;

public class VidaPremCalc {

    Context mContext;
    VidaPremModel mModel;

    public VidaPremCalc(Context context, VidaPremModel model) {
        mContext = context;
        mModel = model;
    }

    /**
     * The order matters because somaValorPremio reads the lists set by the two item builders.
     */
    public void calc() {
        calcItemsCobertura();
        calcItemsAssist();
        calcSorteio();
        somaValorPremio();
    }

    /**
     * Each premium is rounded to 2 decimals HALF_DOWN before adding, so the total is a sum of
     * two-decimal values. The assistance list is null-checked, but the coverage list must already
     * be set.
     */
    private void somaValorPremio() {
        double soma = 0;

        for (ItemCobertura itemCobertura : mModel.getItemsCobertura())
            soma += Formatter.parametricRound(itemCobertura.getPremio(), 2, RoundingMode.HALF_DOWN);

        if (mModel.getItemsUnimedAssist() != null) {
            for (ItemPremio itemPremio : mModel.getItemsUnimedAssist())
                soma += Formatter.parametricRound(itemPremio.getPremio(), 2, RoundingMode.HALF_DOWN);
        }

        // Soma os prêmios a partir dos itens
        mModel.setValorPremio(soma);
    }

    private void calcItemsCobertura() {
        ArrayList<ItemCobertura> itemsCobertura = new ArrayList<>();

        // Both coverage items share this value: half the monthly premium, loaded by 1.0038 and
        // scaled by periodicity. Example: 50 with periodicity 1 gives 50 * 1.0038 / 2 = 25.095
        // before the 2-decimal step.
        double premioTitular = Formatter.truncateRoundPrevidencia((mModel.getPremioMensal() * 1.0038) / 2 * mModel.getItemPeriodicidade()
                .getValorPeriodicidade(), 2);
        // Death and IPTA use the same product, premioMensal times getFaixaEtariaMult.
        double morte = Formatter.truncateRound(calcMorte(mModel), 2);
        double ipta = Formatter.truncateRound(calcIPTA(mModel), 2);

        itemsCobertura.add(new ItemCobertura("Morte", morte, premioTitular, ItemCobertura.PersonType.TITULAR));

        itemsCobertura.add(new ItemCobertura("IPTA", ipta, premioTitular, ItemCobertura.PersonType.TITULAR));

        mModel.setItemsCobertura(itemsCobertura);
    }

    private void calcItemsAssist() {
        ArrayList<ItemPremio> itemsAssist = new ArrayList<>();
        double s;

        // Each assistance premium is stored on its own model field and appended in the order
        // micro, residential, funeral. One that is not contracted still gets an item, with premium
        // 0.
        s = Formatter.truncateRound(calcPremioAssitMicro(mModel), 2);
        mModel.setPremioMicro(s);
        itemsAssist.add(new ItemPremio(mContext.getString(R.string.hint_unimed_assist_microcomputador), s, getNomeReduzido(mContext.getString(R.string.hint_unimed_assist_microcomputador))));

        s = Formatter.truncateRound(calcPremioAssistResidencial(mModel), 2);
        mModel.setPremioResidencial(s);
        itemsAssist.add(new ItemPremio(mContext.getString(R.string.hint_unimed_assist_residencial), s, getNomeReduzido(mContext.getString(R.string.hint_unimed_assist_residencial))));

        s = Formatter.truncateRound(calcPremioGarantiaFuneral(mModel), 2);
        mModel.setPremioFuneral(s);
        itemsAssist.add(new ItemPremio(mContext.getString(R.string.hint_unimed_garantia_funeral), s, getNomeReduzidoGarantiaFuneral(mModel.getUnimedGarantiaFuneral())));

        mModel.setItemsUnimedAssist(itemsAssist);
    }

    private void calcSorteio() {
        // Example: 50 gives 100000, and 150 gives 300000, which is capped to 200000.
        double sorteio = mModel.getPremioMensal() * 2000;
        if (sorteio > 200000) sorteio = 200000;

        mModel.setSorteio(sorteio);
    }

    private double calcMorte(VidaPremModel mModel) {
        double premio;

        premio = mModel.getPremioMensal() * mModel.getFaixaEtariaMult();

        return premio;
    }

    private double calcIPTA(VidaPremModel mModel) {
        return mModel.getPremioMensal() * mModel.getFaixaEtariaMult();
    }

    private double calcPremioAssitMicro(VidaPremModel mModel) {
        double premio = 0;

        // A null or not-contracted option returns 0 without touching the database.
        if (mModel.getUnimedAssistMicro() != null && !mModel.getUnimedAssistMicro().equals(mContext.getString(R.string.nao_contratada))) {
            SupportDbDao db = new SupportDbDao(mContext);
            premio = db.retrievePremioAssitVidaPremiavel("Unimed Assistência Microcomputador");
            db.close();

            premio *= mModel.getItemFator().getValorFator();
            premio *= mModel.getItemPeriodicidade().getValorPeriodicidade();
        }

        return premio;
    }

    private double calcPremioAssistResidencial(VidaPremModel mModel) {
        double premio = 0;

        if (mModel.getUnimedAssistResidencial() != null && !mModel.getUnimedAssistResidencial().equals("Não Contratada")) {
            SupportDbDao db = new SupportDbDao(mContext);
            premio = db.retrievePremioAssitVidaPremiavel("Unimed Assistência Residencial");
            db.close();

            premio *= mModel.getItemFator().getValorFator();
            premio *= mModel.getItemPeriodicidade().getValorPeriodicidade();
        }

        return premio;
    }

    private double calcPremioGarantiaFuneral(VidaPremModel mModel) {
        double premio = 0;

        if (mModel.getUnimedGarantiaFuneral() != null && !mModel.getUnimedGarantiaFuneral().equals("Não Contratada")) {
            SupportDbDao db = new SupportDbDao(mContext);
            ItemPremio itemPremio = db.retrieveAssistenciaGarantiaFuneralVidaPremiavel(mModel.getUnimedGarantiaFuneral());
            db.close();

            // The funeral premium is computed by Calculo.calcularGarantiaFuneral from the database
            // item, periodicity and factor, rather than by multiplying here.
            premio = Calculo.calcularGarantiaFuneral(itemPremio, mModel.getItemPeriodicidade(), mModel.getItemFator());
        }

        return premio;
    }

    /**
     * The short name is looked up under the "vida_premiavel" key, with the full assistance label
     * as input.
     */
    private String getNomeReduzido(String assistencia) {
        SupportDbDao db = new SupportDbDao(mContext);
        String nomeReduzido = db.retrieveNomeReduzido(assistencia, "vida_premiavel");
        db.close();

        return nomeReduzido;
    }

    /**
     * Keyed by the chosen funeral option rather than by its label.
     */
    private String getNomeReduzidoGarantiaFuneral(String assistencia) {
        SupportDbDao db = new SupportDbDao(mContext);
        String nomeReduzido = db.retrieveNomeReduzidoGarantiaFuneral(assistencia);
        db.close();

        return nomeReduzido;
    }

}
