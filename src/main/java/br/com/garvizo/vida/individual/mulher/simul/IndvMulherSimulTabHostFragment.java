/*
 * Tab host for the women's life simulation. It marks the application-held model as a simulation
 * for the current navigation product and builds the cover and data tabs. On calc it turns the
 * model's inputs into three coverages and two assistance premiums, validates the model, totals the
 * premium and switches to the next tab. The model object is shared with the data tab and the forms
 * through the application, and saveModelInApp keeps both references aligned.
 */
package br.com.garvizo.vida.individual.mulher.simul;

import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.garvizo.R;
import br.com.garvizo.SegUnimedApp;
import br.com.garvizo.calc.Calculo;
import br.com.garvizo.calc.VidaMulherCalc;
import br.com.garvizo.database.PropostasDbDao;
import br.com.garvizo.database.SupportDbDao;
import br.com.garvizo.dataitems.ItemCobertura;
import br.com.garvizo.dataitems.ItemPremio;
import br.com.garvizo.dialogs.AlertDialog;
import br.com.garvizo.fragments.TripleTabHostFragment;
import br.com.garvizo.model.VidaMulherModel;
import br.com.garvizo.util.Formatter;
import br.com.garvizo.vida.individual.mulher.CheckDataMulher;
import br.com.garvizo.vida.individual.mulher.VidaMulherCoverFragment;
import br.com.garvizo.view.activities.MainActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class IndvMulherSimulTabHostFragment
        extends TripleTabHostFragment<VidaMulherModel, VidaMulherCoverFragment, IndvMulherSimulDataFragment> {

    /**
     * A single group number passed to every simulation rule check.
     */
    private static List<Integer> groupNumbers = Arrays.asList(11);
    private VidaMulherModel mModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((SegUnimedApp) getActivity().getApplication()).sendScreenAnalytics("Vida - Simulacao - Individual - Mulher");
        this.mModel = ((SegUnimedApp) getActivity().getApplication()).getVidaMulherModel();
        // Every model entering this screen is tagged with the simulation status and with the
        // current navigation id as its product.
        this.mModel.setCdSituacao(PropostasDbDao.PROPOSTA_SIT_SIMULACAO);
        this.mModel.setCdProduto(((MainActivity) getActivity()).getNavId());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void addChildAbas(FragmentTabHost tabHost) {
        // não utilizado
    }

    public void calc() {
        // Any exception while building coverages, for example a null insured capital, shows an
        // alert and stops, leaving the model's previous coverage list untouched.
        try {
            VidaMulherCalc calc = new VidaMulherCalc(this.getActivity(), mModel);
            ArrayList<ItemCobertura> itemsCobertura = new ArrayList<ItemCobertura>();
            ItemCobertura itemCobertura;

            itemCobertura = new ItemCobertura("Morte (Básica)", mModel.getCapitalSegurado().doubleValue(), calc.calcMorteBasic(getActivity(), mModel), ItemCobertura.PersonType.TITULAR);
            itemCobertura.setTipoExtenso("Morte (Básica)");
            itemsCobertura.add(itemCobertura);

            itemCobertura = new ItemCobertura("IPA", mModel.getCapitalSegurado().doubleValue(), calc.calcIPA(getActivity(), mModel), ItemCobertura.PersonType.TITULAR);
            itemCobertura.setTipoExtenso("Invalidez Permanente Total ou Parcial Por Acidente (IPA)");
            itemsCobertura.add(itemCobertura);

            // The IDC capital is derived from the insured capital by calcCapitalIDC, and its
            // premium goes through truncateRoundPrevidencia with 2 decimals.
            itemCobertura = new ItemCobertura("IDC", calc.calcCapitalIDC(mModel.getCapitalSegurado().doubleValue()), Formatter.truncateRoundPrevidencia(calc.calcIDC(getActivity(), mModel), 2), ItemCobertura.PersonType.TITULAR);
            itemCobertura.setTipoExtenso("Indenização Especial por Diagnóstico de Câncer (IDC)");
            itemsCobertura.add(itemCobertura);

            mModel.setItemsCobertura(itemsCobertura);

        } catch (Exception e) {
            new AlertDialog(getActivity(), "Vida Mulher: Items incompletos", getString(R.string.seguros_unimed)).show();
            return;
        }

        // Assistance premiums are computed outside the try, so an exception here is not turned
        // into the alert.
        ArrayList<ItemPremio> itensPremio = new ArrayList<ItemPremio>();
        double premio;

        premio = calcPremioAssitMicro(mModel);
        mModel.setPremioMicro(premio);
        itensPremio.add(new ItemPremio("Unimed Assistência Microcomputador", premio, getNomeReduzido("Unimed Assistência Microcomputador")));

        premio = calcPremioGarantiaFuneral(mModel);
        mModel.setPremioFuneral(premio);
        // The item label carries the chosen funeral type unless it equals the "not contracted"
        // string resource.
        if (!mModel.getUnimedGarantiaFuneral().equals(getString(R.string.nao_contratada)))
            itensPremio.add(new ItemPremio("Unimed Garantia Funeral " + mModel.getUnimedGarantiaFuneral(), premio, getNomeReduzido("Unimed Garantia Funeral " + mModel.getUnimedGarantiaFuneral())));
        else
            itensPremio.add(new ItemPremio("Unimed Garantia Funeral", premio, getNomeReduzido("Unimed Garantia Funeral")));

        // Premium items are stored before the rule check, so they remain in the model even when
        // validation fails.
        mModel.setItemsUnimedAssist(itensPremio);
        if (!checkRules())
            return;

        // The calculated flag, the total premium and the move to tab 1 all happen only after the
        // rules pass.
        mModel.isCalculated = true;
        mModel.calcValorPremio();

        goToAba(1);
    }

    /**
     * Returns 0 for "Não Contratada". Otherwise it combines the database premium for that type
     * with the model's periodicity and factor.
     */
    private double calcPremioGarantiaFuneral(VidaMulherModel vidaMulherModel) {

        String tipo = vidaMulherModel.getUnimedGarantiaFuneral();
        if (tipo.equals("Não Contratada")) {
            return 0;
        }

        SupportDbDao dao = new SupportDbDao(getActivity());
        ItemPremio premio = dao.retrieveAssistenciaGarantiaFuneralVidaPremiavel(tipo);
        dao.close();

        return Calculo.calcularGarantiaFuneral(premio, vidaMulherModel.getItemPeriodicidade(), vidaMulherModel.getItemFator());
    }

    /**
     * Returns 0 unless the microcomputer option is "Contratada". Otherwise it multiplies the
     * database factor by the factor value and the periodicity value; for example, 10 × 1.5 × 2
     * gives 30.
     */
    private double calcPremioAssitMicro(VidaMulherModel vidaMulherModel) {

        String tipo = "Contratada";
        if (!vidaMulherModel.getUnimedAssistMicro().equals(tipo))
            return 0;

        tipo = "Unimed Assistência Microcomputador";
        SupportDbDao dao = new SupportDbDao(getActivity());
        double fator = dao.retrievePremioAssitVidaPremiavel(tipo);
        dao.close();

        return fator * vidaMulherModel.getItemFator().getValorFator() * vidaMulherModel.getItemPeriodicidade().getValorPeriodicidade();
    }

    /**
     * Opens and closes its own DAO on every call, looking the name up under "mulher".
     */
    private String getNomeReduzido(String tipo) {
        SupportDbDao dao = new SupportDbDao(getActivity());
        String value = dao.retrieveNomeReduzido(tipo, "mulher");
        dao.close();
        return value;
    }

    @Override
    public void onDestroyView() {
        // Clears the checked-form marks so a recreated view validates the forms again, then drops
        // the tab host reference.
        super.onDestroyView();
        //limpa a marcação dos formulários verificados
        if (this.mModel != null)
            mModel.isFormChecked.clear();
        this.mTabHost = null;
    }

    @Override
    protected VidaMulherCoverFragment getAbaCover() {
        return new VidaMulherCoverFragment();
    }

    @Override
    protected IndvMulherSimulDataFragment getAbaData() {
        return new IndvMulherSimulDataFragment();
    }

    @Override
    public String getTitle() {
        return "Mulher";
    }

    @Override
    protected VidaMulherModel getModel() {
        return this.mModel;
    }

    @Override
    protected int getCdProdutoEmissao() {
        return 21;
    }

    @Override
    protected void saveModelInApp(VidaMulherModel vidaMulherModel) {
        this.mModel = vidaMulherModel;
        ((SegUnimedApp) getActivity().getApplication()).setVidaMulherModel(vidaMulherModel);
    }

    @Override
    protected boolean checkRules() {
        try {
            CheckDataMulher.getInstance(getActivity()).checkSimulacao(this.mModel, groupNumbers);
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    @Override
    public void novoCalculo() {
        SegUnimedApp app = ((SegUnimedApp) getActivity().getApplication());
        app.clearVidaMulherModel();
        ((MainActivity) getActivity()).navTo(((MainActivity) getActivity()).getNavId(), false);
    }

}
