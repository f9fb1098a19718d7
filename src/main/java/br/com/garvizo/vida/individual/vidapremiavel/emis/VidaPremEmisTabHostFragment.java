/*
 * Hosts the three-tab Vida Premiável emission screen over one VidaPremModel held by the
 * application object. onCreate fetches that model and stamps it for emission with a situation, a
 * product code from the navigation id and the broker. calc runs VidaPremCalc on the model and,
 * only if checkRules passes, flags it calculated and switches to the second tab. The DPS tab is
 * added third with its tab widget hidden, so it is reached only through setTab. Destroying the
 * view or starting a new calculation clears the application's model.
 */
package br.com.garvizo.vida.individual.vidapremiavel.emis;

import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.garvizo.R;
import br.com.garvizo.SegUnimedApp;
import br.com.garvizo.calc.VidaPremCalc;
import br.com.garvizo.database.PropostasDbDao;
import br.com.garvizo.database.SupportDbDao;
import br.com.garvizo.dataitems.ItemCobertura;
import br.com.garvizo.fragments.TripleTabHostFragment;
import br.com.garvizo.model.VidaPremModel;
import br.com.garvizo.vida.individual.vidapremiavel.CheckDataVidaPremiavel;
import br.com.garvizo.vida.individual.vidapremiavel.VidaPremiadaCoverFragment;
import br.com.garvizo.view.activities.MainActivity;

public class VidaPremEmisTabHostFragment extends TripleTabHostFragment<VidaPremModel, VidaPremiadaCoverFragment, VidaPremEmisDataFragment> {

    private VidaPremModel mModel;
    /**
     * Group number passed to the profession check and to every limit check in checkRules.
     */
    private static final int GROUP_NUMBER = 11;
    private String mTipoProduto;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ((SegUnimedApp)getActivity().getApplication()).sendScreenAnalytics("Vida - Emissao - Individual - Vida Premiavel");

        // The model is the application's instance, so the edits below are visible to anything that
        // reads it back from the application.
        mModel = ((SegUnimedApp) getActivity().getApplication()).getVidaPremModel();
        mTipoProduto = getString(R.string.unimed_vida_premiavel);
        mModel.setEmissao(true);
        mModel.setCdSituacao(PropostasDbDao.PROPOSTA_SIT_EMISSAO);
        mModel.setCdProduto((((MainActivity) getActivity()).getNavId()));
        mModel.setCorretor(((SegUnimedApp) getActivity().getApplication()).getCorretor());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * CALCULA O MODELO E, SE AS REGRAS FOREM VALIDAS, AVANCA PARA A SEGUNDA ABA
     **/
    public void calc() {
        // The calculator receives the application's model; saveModelInApp keeps that model and
        // mModel as the same object, so checkRules reads the freshly calculated values through
        // mModel.
        VidaPremCalc calc = new VidaPremCalc(getActivity(), ((SegUnimedApp) getActivity().getApplication()).getVidaPremModel());
        calc.calc();
        if (!checkRules()) return;
        mModel.isCalculated = true;
        mTabHost.setCurrentTab(1);
    }

    public void setTab(int t) {
        mTabHost.setCurrentTab(t);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ((SegUnimedApp) getActivity().getApplication()).clearVidaPremModel();
        mTabHost = null;
    }

    /**
     * Clears the shared model first, then asks MainActivity to navigate to the current navigation
     * id again.
     */
    @Override
    public void novoCalculo() {
        ((SegUnimedApp) getActivity().getApplication()).clearVidaPremModel();
        ((MainActivity) getActivity()).navTo(((MainActivity) getActivity()).getNavId(), false);
    }

    @Override
    public String getTitle() {
        return "Vida Premi\u00E1vel";
    }

    @Override
    protected VidaPremiadaCoverFragment getAbaCover() {
        return new VidaPremiadaCoverFragment();
    }

    @Override
    protected VidaPremEmisDataFragment getAbaData() {
        return new VidaPremEmisDataFragment();
    }

    @Override
    public VidaPremModel getModel() {
        return mModel;
    }

    @Override
    protected void saveModelInApp(VidaPremModel model) {
        this.mModel = model;
        ((SegUnimedApp) getActivity().getApplication()).setVidaPremModel(model);
    }

    @Override
    protected void addChildAbas(FragmentTabHost fragmentTabHost) {
        fragmentTabHost.addTab(fragmentTabHost.newTabSpec("DPS").setIndicator("DPS"), VidaPremEmisDpsFragment.class, null);
        // Child index 2 is the DPS tab just added, provided the cover and data tabs precede it.
        // Hiding its widget leaves setTab as the only way to reach it.
        fragmentTabHost.getTabWidget().getChildAt(2).setVisibility(View.GONE);
        fragmentTabHost.setCurrentTab(0);
    }

    @Override
    protected int getCdProdutoEmissao() {
        return 0;
    }


    private String getNomeReduzido(String nomeProduto) {
        // The DAO is opened for a single lookup and closed before returning.
        SupportDbDao supportDbDao = new SupportDbDao(getActivity());
        String nomeReduzido = supportDbDao.retrieveNomeReduzido(nomeProduto, "vida_premiavel");
        supportDbDao.close();
        return nomeReduzido;
    }

    /**
     * REGRA DA APLICACAO
     **/
    @Override
    protected boolean checkRules() {
        CheckDataVidaPremiavel mCheckData = CheckDataVidaPremiavel.getInstance(getActivity());
        boolean danger = false;
        ItemCobertura tempCob;
        // verifica se limite de importancia segurada foi ultrapassado (limite grupo+profissao)
        for (int i = 0; i < mModel.getItemsCobertura().size(); i++) {

            tempCob = mModel.getItemsCobertura().get(i);
            try {
                // The profession check does not depend on the coverage, so it repeats with the
                // same arguments on each pass; any exception fails the rules at once.
                mCheckData.checkProfissao(mModel.getItemProfissao(), GROUP_NUMBER, mTipoProduto);
            } catch (Exception e) {
                return false;
            }
            // A true result from checkLimits fails the rules. For example, with three coverages
            // and the second over the limit, the method returns false at i = 1 and the premium is
            // never checked.
            if (mCheckData.checkLimits(mModel, tempCob.getImportSegurada(), GROUP_NUMBER)) {
                return false;
            }
        }
        // The monthly premium goes through the same limit check. With an empty coverage list, the
        // loop and the profession check are skipped and only this check decides the result.
        if (mCheckData.checkLimits(mModel, mModel.getPremioMensal(), GROUP_NUMBER)) {
            danger = true;
        }

        if (!danger) return true;

        return false;
    }


}
