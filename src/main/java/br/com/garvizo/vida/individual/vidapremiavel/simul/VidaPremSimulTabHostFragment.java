/*
 * Hosts the individual Vida Premiável simulation as a tab host with a cover tab and a data tab,
 * both bound to the application-wide VidaPremModel. On creation it marks the model as a simulation
 * for the current navigation product. The data tab's calc call runs VidaPremCalc on the model and
 * then checkRules, and it moves to the tab at index 1 only when every check passes. saveModelInApp
 * keeps the field and the application copy pointing at the same model, and novoCalculo discards
 * that model and reloads the screen.
 */
package br.com.garvizo.vida.individual.vidapremiavel.simul;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.garvizo.R;
import br.com.garvizo.SegUnimedApp;
import br.com.garvizo.calc.VidaPremCalc;
import br.com.garvizo.database.PropostasDbDao;
import br.com.garvizo.dataitems.ItemCobertura;
import br.com.garvizo.fragments.TripleTabHostFragment;
import br.com.garvizo.model.VidaPremModel;
import br.com.garvizo.vida.individual.vidapremiavel.CheckDataVidaPremiavel;
import br.com.garvizo.vida.individual.vidapremiavel.VidaPremiadaCoverFragment;
import br.com.garvizo.view.activities.MainActivity;

import java.util.List;

public class VidaPremSimulTabHostFragment extends TripleTabHostFragment<VidaPremModel, VidaPremiadaCoverFragment, VidaPremSimulDataFragment>{
    /**
     * Passed unchanged as the group to every CheckDataVidaPremiavel call in checkRules.
     */
    private final static int GROUP_NUMBER = 11;
    private VidaPremModel mModel;
    private String mTipoProduto;

    @Override
    public String getTitle() {
        return "Vida Premiável";
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((SegUnimedApp) getActivity().getApplication()).sendScreenAnalytics("Vida - Simulacao - Individual - Vida Premiavel");
        mModel = ((SegUnimedApp) getActivity().getApplication()).getVidaPremModel();
        mTipoProduto = getString(R.string.unimed_vida_premiavel);
        mModel.setCdSituacao(PropostasDbDao.PROPOSTA_SIT_SIMULACAO);
        mModel.setCdProduto(((MainActivity) getActivity()).getNavId());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected VidaPremModel getModel() {
        return mModel;
    }

    @Override
    protected int getCdProdutoEmissao() {
        return 22;
    }

    @Override
    protected VidaPremiadaCoverFragment getAbaCover() {
        return new VidaPremiadaCoverFragment();
    }

    @Override
    protected VidaPremSimulDataFragment getAbaData() {
        return new VidaPremSimulDataFragment();
    }

    @Override
    protected void addChildAbas(FragmentTabHost tabHost) {

    }

    public void calc() {
        // Reads the model from the application rather than from mModel; both refer to the same
        // object as long as the model is replaced only through saveModelInApp.
        VidaPremModel model = ((SegUnimedApp) getActivity().getApplication()).getVidaPremModel();
        VidaPremCalc vidaCalc = new VidaPremCalc(getActivity(), model);
        vidaCalc.calc();

        // The calculation has already written its results into the model here, so a failed check
        // leaves the computed values in place but does not set isCalculated.
        if(!checkRules()) return;

        mModel.isCalculated = true;
        mTabHost.setCurrentTab(1);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the per-form check flags so that a recreated view starts with no form marked as
        // checked.
        if(mModel != null) mModel.isFormChecked.clear();
        mTabHost = null;
    }

    @Override
    public void novoCalculo() {
        ((SegUnimedApp) getActivity().getApplication()).clearVidaPremModel();
        ((MainActivity) getActivity()).navTo(((MainActivity) getActivity()).getNavId(), false);
    }

    @Override
    protected void saveModelInApp(VidaPremModel model) {
        mModel = model;
        ((SegUnimedApp) getActivity().getApplication()).setVidaPremModel(model);
    }

    @Override
    protected boolean checkRules() {
        CheckDataVidaPremiavel checkVidaPrem = CheckDataVidaPremiavel.getInstance(getActivity());

        List<ItemCobertura> coberturas = mModel.getItemsCobertura();
        // With no coverages the loop body never runs, so neither the profession check nor any
        // per-coverage limit is applied and only the monthly premium is checked.
        for (ItemCobertura cobertura : coberturas) {
            // Check Profissão
            try {
                checkVidaPrem.checkProfissao(mModel.getItemProfissao(), GROUP_NUMBER, mTipoProduto);
            } catch (Exception e) {
                return false;
            }

            // Check Valor Máximo de importância segurada
            double importanciaSegurada = cobertura.getImportSegurada();
            // A true result from checkLimits rejects the simulation at once, without checking the
            // remaining coverages.
            if(checkVidaPrem.checkLimits(mModel, importanciaSegurada, GROUP_NUMBER)) return false;
        }

        // Check Valor Máximo de prêmio mensal
        double premioMensal = mModel.getPremioMensal();
        if(checkVidaPrem.checkLimits(mModel, premioMensal, GROUP_NUMBER)) return false;
        return true;
    }

}
