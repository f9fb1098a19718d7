/*
 * Hosts the VG/SERIT + AP simulation as tabs, supplying the application-held model, the cover and
 * data tab fragments, and the calculation. onCreate marks the model as a simulation and records
 * the product from the navigation id. calc asks VgSeritApCalc for each coverage part's items,
 * stores them in the model, runs checkRules against a fixed list of profession groups, then
 * computes the premium and switches to tab 1. novoCalculo clears the application model and reopens
 * the same navigation entry.
 */
package br.com.garvizo.vida.individual.vgseritap.simul;

import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.garvizo.R;
import br.com.garvizo.SegUnimedApp;
import br.com.garvizo.calc.VgSeritApCalc;
import br.com.garvizo.database.PropostasDbDao;
import br.com.garvizo.dialogs.AlertDialog;
import br.com.garvizo.fragments.TripleTabHostFragment;
import br.com.garvizo.model.VGSeritAPModel;
import br.com.garvizo.vida.individual.vgseritap.CheckDataSerit;
import br.com.garvizo.vida.individual.vgseritap.VGSeritAPCoverFragment;
import br.com.garvizo.view.activities.MainActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SimulIndVgSeritAPTabHostFragment extends TripleTabHostFragment<VGSeritAPModel, VGSeritAPCoverFragment, SimulIndVGSeritAPDataFragment> {

    VGSeritAPModel mModel;

    /**
     * Profession groups passed to checkSimulacao; 11 is also the group the group life form checks.
     */
    private static final List<Integer> groupNumbers = Arrays.asList(11, 12, 16, 22);

    @Override
    protected void addChildAbas(FragmentTabHost tabHost) {
    }

    @Override
    public String getTitle() {
        return "VG/SERIT + AP";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mModel = ((SegUnimedApp)getActivity().getApplication()).getVgSeritApModel();

        // The situation is set to simulation each time this fragment is created, whatever the
        // model held before.
        mModel.setCdSituacao(PropostasDbDao.PROPOSTA_SIT_SIMULACAO);

        // The host activity must be a MainActivity, or the cast throws.
        mModel.setCdProduto(((MainActivity) getActivity()).getNavId());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = super.onCreateView(inflater, container, savedInstanceState);

        return view;
    }

    /**
     * Coverage items are put into the model before validation, and only a passing checkRules sets
     * isCalculated, computes the premium and changes tab.
     */
    public void calc()
    {
        VgSeritApCalc vgVidaIndCalc = new VgSeritApCalc(getActivity(), mModel);

        //Setando o result list da cobertura
        if (vgVidaIndCalc.getIdPlanoVidaGrupo() != 0) {
            try {
                mModel.setItemsCoberturaVidaGrupo(vgVidaIndCalc.getItemsCoberturaVG());
            } catch (Exception e) {
                new AlertDialog(getActivity(),
                    "Plano Vida em Grupo: Items incompletos",
                    getString(R.string.seguros_unimed)).show();

                return;
            }
        } else
            mModel.setItemsCoberturaVidaGrupo(new ArrayList<>());

        if (vgVidaIndCalc.getIdPlanoAPP() != 0) {
            try {
                mModel.setItemsCoberturaAPP(vgVidaIndCalc.getItemsAPP());
            }catch (Exception e) {
                new AlertDialog(getActivity(),
                        "Plano Acidentes Pessoais Premiável: Items incompletos",
                        getString(R.string.seguros_unimed)).show();

                return;
            }
        } else
            mModel.setItemsCoberturaAPP(new ArrayList<>());

            // SERIT DIT and assistance failures are only printed; those model lists keep their
            // previous values and the calculation goes on.
            try {
                mModel.setItemsDitSerit(vgVidaIndCalc.getItemsSeritDit());
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                mModel.setItemsUnimedAssist(vgVidaIndCalc.getItemsAssist());
            }catch (Exception e) {
                e.printStackTrace();
            }

        if (!checkRules())
            return;

        mModel.isCalculated = true;

        mModel.calcValorPremio();
        // Switches to the second tab, index 1.
        mTabHost.setCurrentTab(1);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the forms' checked marks when the view is destroyed; the model itself stays in
        // the application.
        if(mModel != null) mModel.isFormChecked.clear();
        mTabHost = null;
    }

    @Override
    public void novoCalculo()
    {
        ((SegUnimedApp) getActivity().getApplication()).clearVgSeritApModel();

        ((MainActivity) getActivity())
            .navTo(((MainActivity) getActivity()).getNavId(), false);
    }

    @Override
    protected VGSeritAPCoverFragment getAbaCover() {
        return new VGSeritAPCoverFragment();
    }

    @Override
    protected SimulIndVGSeritAPDataFragment getAbaData() {
        return new SimulIndVGSeritAPDataFragment();
    }

    @Override
    protected VGSeritAPModel getModel() {
        return mModel;
    }

    @Override
    protected void saveModelInApp(VGSeritAPModel model) {
        mModel = model;

        ((SegUnimedApp)getActivity().getApplication()).setVGSeritAPModel(mModel);
    }

    @Override
    protected boolean checkRules()
    {
        // Any exception from checkSimulacao counts as a failed rule check.
        try {
            CheckDataSerit
                .getInstance(getActivity())
                .checkSimulacao(mModel, groupNumbers);

            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    protected int getCdProdutoEmissao() {
        return 20;
    }


}
